package co.com.pritarel.daohandler2.models;

import co.com.pritarel.daohandler2.conn.DAOUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds SQL for one table; table, column names and operators go into the text as given, and only
 * values are bound as parameters.
 */
public class Model{

  private String table_name;
  private String catalog_name;

  public Model(String table_name){
    this.table_name = table_name;
    // A null catalog keeps the catalog set from the configuration.
    this.catalog_name = null;
  }

  public Model(String table_name, String catalog_name){
    this.table_name = table_name;
    this.catalog_name = catalog_name;
  }


  //! /**\n     * Inserta una fila en la tabla "table_name".\n     *\n     * fields: debe ser un Map<String,Object> de los campos a insertar con su respectivo valor.\n     *\n     * Return in Model: Si return_autoInc es true, devuelve el campo autoincrementable "field_autoInc_return"(actualmente solo pueden retornar enteros). \n     *\n     */
  public int insert(Map<String,Object> fields, boolean return_autoInc, String field_autoInc_return, String fields_autoInc) throws Exception{

       // Returns the update count, or with return_autoInc the int from the OUTPUT row.
       StringBuilder sql =new StringBuilder();

       //!Condicionales
       if (fields == null)
         throw new Exception("El mapa de los campos a insertar no debe ser NULL.");
       if (fields.isEmpty())
         throw new Exception("El mapa de los campos a insertar debe tener al menos un elemento.");

       sql.append("INSERT INTO "); sql.append(table_name); sql.append(" (");

       List<String> camposSQL = new ArrayList<String>();
       List<String> camposIntSQL = new ArrayList<String>();
       Map<Integer, Object> valuesSQL = new HashMap<Integer, Object>();

       Set<Map.Entry<String, Object>> fieldsMap = fields.entrySet();
       int cont  = 1;

       for(Map.Entry<String, Object> field : fieldsMap){

       		String key = field.getKey();

          boolean pass = true;
          // fields_autoInc is a comma list; spaces are removed first, so "id, code" skips the
          // fields id and code.
          if (fields_autoInc!=null)
            if(Arrays.asList(fields_autoInc.replace(" ", "").split(",")).contains(key))
              pass = false;

       		  if (pass == true){
              camposSQL.add(key);
              // Indexes follow map iteration order and count only kept fields: for {a, id, b} with
              // id skipped, a=1 and b=2. If every field is skipped the SQL has no ?, and
              // QueryValidator rejects it.
              valuesSQL.put(cont, field.getValue());
              camposIntSQL.add("?");

             cont++;
          }
       }

       sql.append(String.join( "," , camposSQL ));
       sql.append(")");
       if (return_autoInc == true){
         // OUTPUT Inserted.col makes the INSERT return a row, which DAOUtil.executeUpdate reads as
         // the result.
         sql.append(" OUTPUT Inserted.");
         sql.append(field_autoInc_return);
       }
       sql.append(" VALUES (");
       sql.append(String.join( "," , camposIntSQL));
       sql.append(")");

       int resInt = DAOUtil.executeUpdate( sql.toString(), valuesSQL, catalog_name);
       sql =null;
       return resInt;
     }


 public int insert(Map<String,Object> fields) throws Exception{
   return insert(fields, false, null, null);
 }



  //! /**\n     * Actualiza las filas seleccionadas en la tabla "table_name" (fields_cond), actualiza los valores especificados en (fields)\n     *\n     * fields: debe ser un Map<String,Object> de los campos a actualizar con su respectivo valor.\n     * sql_fields_cond: debe ser un String con los campos condicionales de la consulta.\n     * fields_cond_values: debe ser un Map<Integer,Object> con los valores de los campos condicionales (debe estar alineado con los campos condicionales del parametro "sql_fields_cond"). \n     *\n     */
  public int update(Map<String,Object> fields, String sql_fields_cond, Map<Integer,Object> fields_cond_values) throws Exception{


        // Keys in fields_cond_values number the ? marks in sql_fields_cond from 1, counted as if
        // the WHERE clause stood alone.
        Map<Integer, Object> valuesSQL = new HashMap<Integer, Object>();

        StringBuilder sql = new StringBuilder();

        if (fields == null)
          throw new Exception("El mapa de los campos a actualizar no debe ser NULL.");
        if (fields.isEmpty())
          throw new Exception("El mapa de los campos a actualizar debe tener al menos un elemento.");


        if (sql_fields_cond == null)
          throw new Exception("Debe especificar los campos de la condicion WHERE en la consulta SQL.");
        if (sql_fields_cond.equals(""))
          throw new Exception("Los campos de la condicion WHERE en la consulta SQL no deben ser en blanco.");


        if (fields_cond_values == null)
          throw new Exception("Debe especificar los campos de la condicion en la consulta SQL.");
        if (fields_cond_values.isEmpty())
          throw new Exception("Debe especificar valores de los campos de la condicion en la consulta SQL.");


        sql.append("UPDATE ");
        sql.append(table_name);
        sql.append(" SET ");
        int cont  = 1;

        List<String> camposSQL = new ArrayList<String>();
        Set<Map.Entry<String, Object>> fieldsMap = fields.entrySet();

        for(Map.Entry<String, Object> field : fieldsMap){

            String key = field.getKey();
             camposSQL.add( key + "= ?" );
             valuesSQL.put(cont, field.getValue());
            cont++;
        }


        // Offset example: three SET fields leave cont at 4, which becomes 3, so condition key 1
        // becomes parameter 4 and key 2 becomes parameter 5.
        cont--;
        Set<Map.Entry<Integer, Object>> fields_cond_val = fields_cond_values.entrySet();

        for(Map.Entry<Integer, Object> field_cond : fields_cond_val){
          int key = field_cond.getKey();
          valuesSQL.put(cont+key, field_cond.getValue());
        }

        sql.append(String.join( "," , camposSQL ));

        // sql_fields_cond is non-null here, so a WHERE clause is always added.
        if (sql_fields_cond != null){
          sql.append(" WHERE ");
          sql.append(sql_fields_cond);
        }

        int resInt = DAOUtil.executeUpdate( sql.toString(), valuesSQL, catalog_name );

      return resInt;
     }



     //! /**\n     * Elimina las filas seleccionadas en la tabla "table_name" (fields)\n     *\n     * fields: debe ser un Map<String,Object> con los campos a eliminar con su respectivo valor.\n     */
      public int delete(Map<String,Object> fields_cond) throws Exception{

        // Conditions are equalities joined with AND; the non-empty check means a delete always has
        // a WHERE clause.
        Map<Integer, Object> valuesSQL = new HashMap<Integer, Object>();

        StringBuilder sql = new StringBuilder();


        if (fields_cond == null)
          throw new Exception("Debe especificar los campos de la condicion en la consulta SQL.");
        if (fields_cond.isEmpty())
          throw new Exception("Debe especificar valores de los campos de la condicion en la consulta SQL.");


        sql.append("DELETE ");
        sql.append(table_name);
        int cont  = 1;

        List<String> camposSQL = new ArrayList<String>();
        Set<Map.Entry<String, Object>> fieldsMap = fields_cond.entrySet();

        for(Map.Entry<String, Object> field : fieldsMap){

          String key = field.getKey();
           camposSQL.add( key + "= ?" );
           valuesSQL.put(cont, field.getValue());
          cont++;
        }


        sql.append(" WHERE ");
        sql.append(String.join( " AND " , camposSQL ));

        int resInt = DAOUtil.executeUpdate( sql.toString(), valuesSQL, catalog_name);

      return resInt;
     }




  //! /**\n     * Saca las filas seleccionadas en la tabla "table_name" (fields_select)\n     *\n      * fields_select: debe ser un List<String> de los campos a escoger.\n     * fields: debe ser un Map<String,Object> de los campos de la condicion WHERE en la consulta SQL.\n     *\n     * Return in Model: {<'Fila', Map({'Columna1', 'Valor'})\n     */
  public List<Map<String,Object>> get(List<String> fields_select, Map<String, Object> fields_cond) throws Exception{

       // Conditions are equalities joined with AND, and both arguments must be non-empty, so there
       // is no unfiltered select. Under standard SQL a null value bound as col=? matches no row.
       StringBuilder sql = new StringBuilder();

       sql.append("SELECT ");
       if (fields_select == null)
         throw new Exception("Debe especificar los campos a retornar en la consulta SQL.");
       if (fields_select.isEmpty())
         throw new Exception("Debe tener al menos un campo a retorna en la consulta SQL.");


        if (fields_cond == null)
          throw new Exception("Debe especificar los campos de la condicion en la consulta SQL.");
        if (fields_cond.isEmpty())
          throw new Exception("Debe especificar valores de los campos de la condicion en la consulta SQL.");


       sql.append(String.join( "," , fields_select));
       sql.append(" FROM ");
       sql.append(table_name);

       sql.append(" WHERE ");


       List<String> camposIntSQL = new ArrayList<String>();
       Map<Integer, Object> valuesSQL = new HashMap<Integer, Object>();

       int cont = 1;
       Set<Map.Entry<String, Object>> fields_cond_val = fields_cond.entrySet();

       for(Map.Entry<String, Object> field_cond : fields_cond_val){

         String key = field_cond.getKey();
         camposIntSQL.add(key + "=?");
         valuesSQL.put(cont, field_cond.getValue());
         cont++;
       }

       sql.append(String.join( " AND " , camposIntSQL));


       List<Map<String,Object>> ls_ret = DAOUtil.executeQuery(sql.toString(), valuesSQL, catalog_name);

       return ls_ret;
     }




     //!/**\n     * Saca los campos requeridos comprendidos en el intervalo de una tabla,(todos los filtros se toman con operador AND),siempre retorna como ultimo elemento un Map<String,Object> de la cantidad de registros hallados con las condiciones de los fields_cond sin tener en cuenta el intervalo.\n     *\n     * fields_select: lista de String con los campos requeridos.\n     * fields_cond: [{"field_name": "Estado", "cond": "<>", "value": "FINALIZADO"}], debe ser lista de "Field_cond" las condiciones se toman con el operador AND\n     * reg_ini: Registro inicial para mostrar empezando desde 1.(no desde 0) \n     * reg_fin: algoritmo "SQL Server 2012" Registro final para mostrar empezando desde 1.(no desde 0), el ultimo registro que registra es la cantidad hallada de registros sin tener en cuenta el intervalo."\n     * fields_order_by: lista de String campos a ordenar.\n     *\n     * Return in Model: {[ {"LOGIN": "usuario1", "CODIGO": "0"}, {"add_data_nro_regs": 1000} ]} El ultimo elemento siempre devuelve el la cantidad  de resgistros hallados "add_data_nro_regs".\n     *\n     */
   public List<Map<String,Object>> get(List<String> fields_select, List<Field_cond> fields_cond, int reg_ini, int reg_fin, List<String> fields_order_by) throws Exception{


     // fields_cond must be non-empty: with no conditions the SQL has no ?, so QueryValidator
     // rejects it. Each Field_cond supplies its own operator.
     List<String> camposIntSQL = new ArrayList<String>();
     Map<Integer, Object> valuesSQL = new HashMap<Integer, Object>();
     int cont = 1;

     for (Field_cond field_cond : fields_cond) {

       String key = field_cond.getField_name();

       camposIntSQL.add(key + " " + field_cond.getCond() + " ? ");
       valuesSQL.put(cont, field_cond.getValue());

       cont++;
     }


      StringBuilder sql_filter = new StringBuilder();

     sql_filter.append("SELECT  ");
     sql_filter.append(String.join( "," , fields_select ));
     sql_filter.append(" ");
     // ROW_NUMBER counts from 1 in fields_order_by order; that list must not be empty.
     sql_filter.append("FROM    ( SELECT    ROW_NUMBER() OVER ( ORDER BY ");
     sql_filter.append(String.join( "," , fields_order_by ));
     sql_filter.append(" ) AS RowNum, ");
     sql_filter.append(String.join( "," , fields_select ));
     sql_filter.append("          FROM      ");
     sql_filter.append(table_name);
     sql_filter.append("          WHERE     ");
     sql_filter.append(String.join( " AND " , camposIntSQL));
     sql_filter.append("        ) AS RowConstrainedResult ");
     // The range is half-open and its bounds go in as literal ints: reg_ini=1 and reg_fin=11
     // return rows 1 to 10.
     sql_filter.append("WHERE   RowNum >= "); sql_filter.append(reg_ini);
     sql_filter.append("    AND RowNum < "); sql_filter.append(reg_fin);
     sql_filter.append(" ORDER BY RowNum");

     List<Map<String,Object>> ls_ret = DAOUtil.executeQuery(sql_filter.toString(), valuesSQL,  catalog_name);



     StringBuilder sql_len_regs = new StringBuilder();

    // count(1) is used because QueryValidator rejects the asterisk. The same condition values are
    // reused, so the count ignores the page range.
    sql_len_regs.append("select count(1) leng_regs from "); sql_len_regs.append(table_name);
    sql_len_regs.append(" WHERE ");
    sql_len_regs.append(String.join( " AND " , camposIntSQL));


    List<Map<String,Object>> len_regs =   DAOUtil.executeQuery(sql_len_regs.toString(), valuesSQL,  catalog_name);
    // The cast expects the driver to return the count as Integer. The count map is appended last,
    // so callers must drop it before treating elements as data rows.
    int int_len_regs = (Integer)  len_regs.get(0).get("leng_regs");
    Map<String, Object> add_data = new HashMap<String, Object>();
    add_data.put("add_data_nro_regs", int_len_regs);
    ls_ret.add(add_data);


     return ls_ret;
   }


  //! /**\n     * Saca las filas seleccionadas en la tabla (fields_select)\n     *\n      * sql: debe ser un String el query.\n     * params: debe ser un Map<Integer,Object> con los valores de los campos condicionales del parametro "sql". \n     *\n     * Return in Model: {<'Fila', Map({'Columna1', 'Valor'})\n     */
  public List<Map<String,Object>> query_select(String sql,Map<Integer,Object> params) throws Exception{

       // sql goes through QueryValidator, so it needs at least one ? and no quote or asterisk.
       List<Map<String,Object>> ls_ret = DAOUtil.executeQuery(sql, params, catalog_name);

       return ls_ret;
     }


   //!/**\n     * Ejecuta queries de tipo: (UPDATE, DELETE, INSERT)\n     *\n     * sql: debe ser un String del query.\n     * params: debe ser un Map<Integer,Object> con los valores de los campos condicionales del parametro "sql".\n     *\n     * Return in Model: Devuelve el numero de filas (actualizadas, eliminadas, insertadas)\n     */
   public int query_executeUpdate(String sql,Map<Integer,Object> params) throws Exception{

        // Returns the update count, or the first int column when the statement yields rows.
        int int_ret = DAOUtil.executeUpdate(sql, params, catalog_name);

        return int_ret;
      }

}
