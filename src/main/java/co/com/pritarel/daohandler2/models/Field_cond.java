/*
 * Holds one immutable filter condition as a field name, a comparison operator and a value. The
 * paged Model.get takes a list of these, for example cod_perfil < 3.
 */
package co.com.pritarel.daohandler2.models;

//!Condicion de la consulta filtrada: {"field_name": "Estado", "cond": "<>", "value": "FINALIZADO"}
public class Field_cond {

  private String field_name;
  private String cond;
  private Object value;

  public Field_cond(String field_name, String cond, Object value){
    this.field_name = field_name;
    this.cond = cond;
    this.value = value;
  }

  public String getField_name() {
    return field_name;
  }

  public String getCond() {
    return cond;
  }

  public Object getValue() {
    return value;
  }
}
