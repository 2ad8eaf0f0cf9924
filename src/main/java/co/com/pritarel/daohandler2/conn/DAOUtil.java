/*
 * Runs parameterized SQL over JDBC connections configured from a resource bundle. getConectar
 * reads driver, URL, credentials, catalog and a pool flag, then either opens a direct
 * DriverManager connection or borrows one from PoolDataSource. executeUpdate and executeQuery
 * first pass the SQL through QueryValidator, open a fresh connection for that call, and bind the
 * map's values as positional parameters. Statements and connections are closed in finally blocks,
 * and any captured exception is rethrown only after cleanup.
 */
package co.com.pritarel.daohandler2.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class DAOUtil{

    /**
     * Any non-null value selects the test bundle; the class itself is never read.
     */
    public static Class DEBUG_CONFIG = null;

    public static Connection getConectar() throws Exception {

      ResourceBundle rb = null;
      String driver = "";
      String stringConexion = "";
      String catalog_name = "";
      String usuario = "";
      String password = "";
      boolean pool_conections = false;

      if (DEBUG_CONFIG != null)
        rb = ResourceBundle.getBundle("tests.config_daohandler");
      else
        rb = ResourceBundle.getBundle("apro_config.config_daohandler");

      driver = rb.getString("driver");
      stringConexion = rb.getString("stringConexion");
      catalog_name = rb.getString("catalog_name");
      usuario = rb.getString("usr");
      password = rb.getString("psw");

      // Only the exact string "true" enables pooling, so "TRUE" or "yes" means a direct
      // connection.
      pool_conections = rb.getString("pool_conections").equals("true");

      Connection conexion = null;

      //!desactivo el POOL
      if (! pool_conections){
        // Dropping the pool references here means a later pooled call makes getConnection build a
        // new pool from the bundle.
        PoolDataSource.free();
        Class.forName(driver);
        conexion = DriverManager.getConnection(stringConexion, usuario, password);
        conexion.setCatalog(catalog_name);
      }
      else{ //!uso el POOL
        conexion = PoolDataSource.getConnection(rb);
        conexion.setCatalog(catalog_name);
      }


      //!Si la conexion falla
       if (conexion == null){
         throw new Exception("No se pudo establecer la conexion. Por favor revisar la configuracion.");
       }

      return conexion;
   }


   //!Se usa para: insert, update, create, drop, etc.
  public static int executeUpdate(String sql, Map<Integer, Object> params, String catalog_name) throws Exception {

    int result = 0;
    Connection con = null;
    PreparedStatement inst = null;
    ResultSet resultRs  = null;

    Exception ex_f = null;

    try {
      QueryValidator.valid(sql);

      con = getConectar();
     // A non-null catalog overrides the configured catalog for this connection only.
     if (catalog_name != null)
      con.setCatalog(catalog_name);
      inst = con.prepareStatement(sql);

      if (params != null){

        Set<Integer> keys = params.keySet();
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()){
          Integer key = iterator.next();
          // Map keys are 1-based parameter indexes, so {1:"A", 2:5} binds the first ? to "A" and
          // the second to 5.
          inst.setObject(key, params.get(key));
        }
      }


      // execute returns true when the statement yields a result set, such as an INSERT with an
      // OUTPUT clause. In that case the result is column 1 of the first row, or 0 when there are
      // no rows; otherwise it is the update count.
      boolean isResultados = inst.execute();
      if (isResultados == true) {
        resultRs = inst.getResultSet();

        if (resultRs.next() == true) {
          result = resultRs.getInt(1);
        }
      } else
        result = inst.getUpdateCount();
    }
    catch (Exception e){
      e.printStackTrace();
      ex_f = e;
    }
    finally {
      // inst or con may still be null if an earlier step failed; the empty catch absorbs that.
      try{ inst.close(); } catch (Exception e){}
      try{ con.close(); } catch (Exception e){}
    }

    // Rethrowing after the finally block lets callers see the original failure once resources are
    // released.
    if (ex_f != null)
      throw ex_f;

    return result;
  }


  //!Se usa para leer datos
  public static List<Map<String, Object>> executeQuery(String sql, Map<Integer, Object> params, String catalog_name) throws Exception {

    List<Map<String, Object>> list_ret = new ArrayList<Map<String, Object>>();

    ResultSet result = null;
    PreparedStatement inst = null;
    Connection con = null;

    Exception ex_f = null;

    try {
      QueryValidator.valid(sql);


      con = getConectar();
       if (catalog_name != null)
          con.setCatalog(catalog_name);
      inst = con.prepareStatement(sql);

      if (params != null){
        Set<Integer> keys = params.keySet();
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()){
          Integer key = iterator.next();
          inst.setObject(key, params.get(key));
        }
      }

      result = inst.executeQuery();

      while (result.next()) {
        ResultSetMetaData metadata = result.getMetaData();
        Map<String, Object> rowRet = new HashMap<String, Object>();

        // Each row becomes a map keyed by metadata column name, so two columns sharing a name
        // collapse into one entry.
        for (int i = 1; i <= metadata.getColumnCount(); ++i) {
          String column_name = metadata.getColumnName(i);
          rowRet.put(column_name, result.getObject(column_name));
        }

        list_ret.add(rowRet);
      }
    }
    catch (Exception e){
      e.printStackTrace();
      ex_f = e;
    }
    finally{
      try{result.close();} catch (Exception e){}
      try{inst.close();} catch (Exception e){}
      try{con.close();} catch (Exception e){}
    }

    if (ex_f != null)
      throw ex_f;

    return list_ret;
  }

}
