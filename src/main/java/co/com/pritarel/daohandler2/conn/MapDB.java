/*
 * Keeps an in-memory two-level cache, table name to key to value, held in a static map. Every
 * MapDB instance therefore shares the same entries, and reset_map clears them for all instances at
 * once.
 */
package co.com.pritarel.daohandler2.conn;

import java.util.HashMap;
import java.util.Map;

public class MapDB {
  private static Map<String, Map<Object, Object>>  map_temp = null;

  static{
      map_temp = new HashMap<String, Map<Object, Object>>();
  }

public MapDB() {
}

  public Object getObjFromMap(String table, Object key){

   Object resp = null;
   // On a miss for an unknown table, an empty table map is registered and null is returned.
   Map<Object, Object> map_table = map_temp.get(table);

      if (map_table != null){
        resp = map_table.get(key);
      }
      else{
        map_table = new HashMap<Object, Object>();
        map_temp.put(table, map_table);
      }

     return resp;
  }


  public void setObjToMap(String table, Object key, Object value){

    Map<Object, Object> map_table = map_temp.get(table);
    if (map_table != null){
      map_table.put(key, value);
    }
    else{
      map_table = new HashMap<Object, Object>();
      map_temp.put(table, map_table);
      map_table.put(key, value);
    }

  }


  public void removeObjToMap(String table, Object key){

    Map<Object, Object> map_table = map_temp.get(table);
    if (map_table != null){
      map_table.remove(key);
    }
    else{
      map_table = new HashMap<Object, Object>();
      map_temp.put(table, map_table);
    }

  }

  public void reset_map() {
    // Replaces the whole static map, discarding cached entries for every table.
    map_temp = new HashMap<String, Map<Object, Object>>();
  }



  /**
   * Stores the value only when the key already holds a non-null value; otherwise nothing is
   * cached.
   */
  public void reInstToMap(String table, Object key, Object value) {

    Object obj = getObjFromMap(table, key);

        if (obj != null){
          removeObjToMap(table, key);
          setObjToMap(table, key, value);
    }
  }


}
