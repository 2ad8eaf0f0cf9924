/*
 * Rejects SQL that is null, has no "?" placeholder, or contains a single quote or asterisk. Each
 * case throws an Exception, so parameter-free statements such as "DELETE FROM t" are refused.
 */
package co.com.pritarel.daohandler2.conn;

//!Validacion anti-insercion de codigo
public class QueryValidator {

   public static void valid(String sql) throws Exception {
       if(sql == null)
          throw new Exception("La consulta SQl no debe ser NULL.");
       else if (! sql.contains("?"))
         throw new Exception("La consulta SQl debe ser de tipo preparada con signos de interrogacion (?).");
       else if (sql.contains("'"))
         throw new Exception("La consulta SQl no debe tener comillas (').");
       else if (sql.contains("*"))
         throw new Exception("No se permite el uso del caracter asterisco (*) en la consulta SQl.");
   }
}
