/*
 * Deletes rows of the Usuarios model that match cod_persona "123456", passing the condition as a
 * column-to-value map, and prints the int result.
 */
package tests;

import co.com.pritarel.daohandler2.conn.DAOUtil;

import java.util.HashMap;
import java.util.Map;

public class Delete {
	
	public static void main(String[] args) throws Exception {
		DAOUtil.DEBUG_CONFIG = new Insert().getClass();
		Usuarios_model usm = new Usuarios_model();
		
		Map<String, Object>fields_cond=new HashMap<String, Object>();
		fields_cond.put("cod_persona", "123456");
		
		int r=usm.delete(fields_cond);
		System.out.println("Delete r: "+r);
	}
}
