/*
 * Adds a result cache to Model on top of the shared MapDB. Every insert, update or delete clears
 * the whole cache before delegating to Model. The condition-map get first clears the cache when
 * TIME_MIN_RESET_MAPDB minutes have passed since the last reset, then returns a cached list or
 * queries and stores it.
 */
package co.com.pritarel.daohandler2.models;

import co.com.pritarel.daohandler2.conn.MapDB;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelCached extends Model {

  private MapDB mapDB = null;

  /**
   * The table name is kept here as well, because the superclass field is private and it names the
   * cache bucket.
   */
  private String table_name;


  /**
   * The value is in minutes; the default 999999999 keeps the timed reset from firing unless
   * callers lower it.
   */
  public int TIME_MIN_RESET_MAPDB = 999999999;
  /**
   * Static, so one reset clock is shared by all instances.
   */
  private static Date LAST_TIME_RESETED_MAPDB = null;



public ModelCached(String table_name){
    super(table_name);
    this.table_name = table_name;

    mapDB = new MapDB();
}

public ModelCached(String table_name, String catalog_name){
  super(table_name, catalog_name);
  this.table_name = table_name;

  mapDB = new MapDB();
}



 @Override
 public int insert(Map<String,Object> fields, boolean return_autoInc, String field_autoInc_return, String fields_autoInc)throws Exception{
   // reset_map clears the static map, so a write through any ModelCached drops cached results for
   // every table.
   mapDB.reset_map();
   return super.insert(fields, return_autoInc, field_autoInc_return, fields_autoInc);
 }

 @Override
 public int insert(Map<String,Object> fields)throws Exception{
   mapDB.reset_map();
   return super.insert(fields);
 }

 @Override
 public int update(Map<String,Object> fields, String sql_fields_cond, Map<Integer,Object> fields_cond_values) throws Exception{
   mapDB.reset_map();
   return super.update(fields, sql_fields_cond, fields_cond_values);
 }

 @Override
 public  int delete(Map<String,Object> fields_cond) throws Exception{
  mapDB.reset_map();
  return super.delete(fields_cond);
}




 @Override
 public List<Map<String,Object>> get(List<String> fields_select, Map<String, Object> fields_cond) throws Exception{

  if (LAST_TIME_RESETED_MAPDB == null)
    LAST_TIME_RESETED_MAPDB = new Date();

  Date fec_actual = new Date();
  long diff =  fec_actual.getTime() - LAST_TIME_RESETED_MAPDB.getTime();
  // Integer division truncates, e.g. 150000 ms gives 2 minutes.
  long diffMinutes = diff / (60 * 1000);

  if (diffMinutes >= TIME_MIN_RESET_MAPDB) {
     mapDB.reset_map();

     LAST_TIME_RESETED_MAPDB = new Date();
  }


  // cache key built from the selected columns and the condition fields and values
  String key_comp = String.valueOf(fields_select);
  Set<Map.Entry<String, Object>> fieldsMap = fields_cond.entrySet();

  for (Map.Entry<String, Object> field : fieldsMap)
  {
      // For columns [ID, NAME] and condition {ESTADO=A}, the key becomes "[ID, NAME]|ESTADO=A".
      key_comp += "|" + field.getKey() + "=" + String.valueOf(field.getValue());
  }

  List<Map<String,Object>> ls_temp = (List<Map<String,Object>>) mapDB.getObjFromMap(table_name, key_comp);


  // An empty result list is non-null, so it is cached too. The stored list itself is returned, so
  // a caller's changes to it alter the cached entry.
  if (ls_temp == null)
  {
    ls_temp = super.get(fields_select, fields_cond);
    mapDB.setObjToMap(table_name, key_comp,ls_temp);
  }




  return ls_temp;
  }

}
