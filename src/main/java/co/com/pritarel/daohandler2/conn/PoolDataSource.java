/*
 * Lazily builds a single DBCP2 BasicDataSource from resource-bundle keys on the first
 * getConnection call and hands out pooled connections from it afterwards. free clears both static
 * references so the next getConnection builds the pool again.
 */
package co.com.pritarel.daohandler2.conn;

import java.sql.Connection;
import java.util.ResourceBundle;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

public class PoolDataSource {

  private static DataSource dataSource;
  private static BasicDataSource basicDataSource;

  public static BasicDataSource getBasicDataSource() {
		return basicDataSource;
	}

  private static void inicializaDataSource(final ResourceBundle rb) throws Exception
  {
    // basicDataSource is assigned before parsing, but dataSource is set only at the end. A failed
    // parse therefore leaves dataSource null, and the next call retries initialization.
    basicDataSource = new BasicDataSource();
    try {
      String driver = rb.getString("driver");
      String stringConexion = rb.getString("stringConexion");
      String usuario = rb.getString("usr");
      String password = rb.getString("psw");
      // A non-numeric value throws NumberFormatException, and a missing key throws
      // MissingResourceException; both are printed and rethrown.
      int initialSize = Integer.parseInt(rb.getString("initialSize"));
      int minIdle = Integer.parseInt(rb.getString("minIdle"));
      int maxIdle = Integer.parseInt(rb.getString("maxIdle"));
      boolean poolPreparedStatements = rb.getString("poolPreparedStatements").equals("true");
      int maxOpenPreparedStatements = Integer.parseInt(rb.getString("maxOpenPreparedStatements"));
      int maxTotal = Integer.parseInt(rb.getString("maxTotal"));
      int maxWaitMillis = Integer.parseInt(rb.getString("maxWaitMillis"));

      basicDataSource.setDriverClassName(driver);
      basicDataSource.setUsername(usuario);
      basicDataSource.setPassword(password);
      basicDataSource.setUrl(stringConexion);

      basicDataSource.setInitialSize(initialSize);

      basicDataSource.setMinIdle(minIdle);
      basicDataSource.setMaxIdle(maxIdle);

      //!Extras
      basicDataSource.setPoolPreparedStatements(poolPreparedStatements);
      basicDataSource.setMaxOpenPreparedStatements(maxOpenPreparedStatements);

      //!Extras anti-fugas
      basicDataSource.setMaxTotal(maxTotal);
      // Connections left unreturned become eligible for removal during pool maintenance after 30
      // seconds.
      basicDataSource.setRemoveAbandonedOnMaintenance(true);
      basicDataSource.setRemoveAbandonedTimeout(30);
      basicDataSource.setMaxWaitMillis(maxWaitMillis);

      dataSource = basicDataSource;

    }

    catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  public static synchronized Connection getConnection(final ResourceBundle config) throws Exception
  {

    // The method is synchronized, so concurrent first callers cannot each build a pool.
    if(dataSource == null)
    {
          inicializaDataSource(config);
    }

    return dataSource.getConnection();
  }

  public static void free(){
    if (dataSource != null && basicDataSource != null) {
      dataSource = null;
      basicDataSource = null;
    }
  }
}
