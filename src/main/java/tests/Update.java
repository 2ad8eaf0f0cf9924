/*
 * Sets cod_perfil to 10 on Usuarios rows that match the raw condition "cod_persona= ?", with
 * "12345" bound at position 1, and prints the int result.
 */
package tests;

import co.com.pritarel.daohandler2.conn.DAOUtil;

import java.util.HashMap;
import java.util.Map;

public class Update {
	
	public static void main(String[] args) throws Exception {
		DAOUtil.DEBUG_CONFIG = new Insert().getClass();
		Usuarios_model usm = new Usuarios_model();
		
		Map<String, Object> fields=new HashMap<String, Object>();
		fields.put("cod_perfil", 10);
		
		Map<Integer, Object> fields_cond_values = new HashMap<Integer, Object>();
		fields_cond_values.put(1, "12345");
		
		int r=usm.update(fields, "cod_persona= ?", fields_cond_values);
		System.out.println("update r: "+r);
	}
}
