/*
 * Stand-in for SQL Server, which does not run on these machines: a JDBC driver that hands every
 * statement to an embedded H2 database in its MSSQLServer mode. It rewrites only what H2 lacks of
 * the SQL Server dialect that daohandler2 and its demos write:
 *   INSERT ... OUTPUT Inserted.col VALUES (...)  ->  SELECT col FROM FINAL TABLE (INSERT ... VALUES (...))
 *   exec name ?, ?                               ->  CALL name(?, ?)
 *   COUNT(x), an int in SQL Server               ->  CAST(COUNT(x) AS INT), not H2's BIGINT
 *   RowNum, a plain name in SQL Server           ->  "RowNum", not H2's ROWNUM() of the outer query
 * URL: jdbc:sqlserver-standin:<H2 URL without jdbc:h2:>, e.g. jdbc:sqlserver-standin:mem:demo
 */
package sqlserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class StandInDriver extends org.h2.Driver {

  private static final String PREFIX = "jdbc:sqlserver-standin:";
  private static final String MODE =
      ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

  static {
    try {
      DriverManager.registerDriver(new StandInDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    Connection h2 = org.h2.Driver.load().connect("jdbc:h2:" + url.substring(PREFIX.length()) + MODE, info);
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
        (proxy, method, args) -> {
          // Only prepare calls are rewritten. SQL given to Statement.execute reaches H2 unchanged,
          // unlike SQL Server, which accepts its dialect there.
          if (method.getName().startsWith("prepare") && args[0] instanceof String)
            args[0] = rewrite((String) args[0]);
          try {
            return method.invoke(h2, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }

  static String rewrite(String sql) {
    return sql
        .replaceAll("(?is)^\\s*(INSERT\\s.*?)\\s+OUTPUT\\s+Inserted\\.(\\w+)\\s+(.*)$", "SELECT $2 FROM FINAL TABLE ($1 $3)")
        .replaceAll("(?is)^\\s*EXEC(?:UTE)?\\s+(\\w+)\\s*(.*?)\\s*$", "CALL $1($2)")
        .replaceAll("(?i)\\bCOUNT\\s*\\(([^()]*)\\)", "CAST(COUNT($1) AS INT)")
        .replaceAll("(?i)\\bRowNum\\b", "\"RowNum\"");
  }
}
