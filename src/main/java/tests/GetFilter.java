/*
 * Queries the Usuarios model twice with a list of filter conditions rather than an equality map:
 * usuario like "%a%", ordered by cod_persona, with 1 and 20 passed as extra arguments. It prints
 * each row and the elapsed milliseconds.
 */
package tests;

import co.com.pritarel.daohandler2.conn.DAOUtil;
import co.com.pritarel.daohandler2.models.Field_cond;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetFilter {
	
	public static void main(String[] args) throws Exception {
		DAOUtil.DEBUG_CONFIG = new GetFilter().getClass();
		
		for(int i=0; i<2; i++) {
			// The timer starts before the model and lists are built, so each figure includes that
			// setup as well as the query.
			long tiempoInicio = System.currentTimeMillis();
			
			Usuarios_model usm =new Usuarios_model();
			
			List<String> campos_select = new ArrayList<String>();
			campos_select.add("cod_persona");
			campos_select.add("nom_persona");
			campos_select.add("cod_perfil");
			
			List<Field_cond> fields_cond = new ArrayList<Field_cond>();
			fields_cond.add(new Field_cond("usuario", "like", "%a%" ));
			
			List<String> fields_order_by = new ArrayList<String>();
			fields_order_by.add("cod_persona");
			
			List<Map<String, Object>>res = usm.get(campos_select,fields_cond, 1, 20, fields_order_by);
			for(Map<String, Object> obj:res) 
			{
				System.out.print(obj.get("cod_persona")+"\t"+obj.get("nom_persona")+"\t"+obj.get("cod_perfil")+"\n");
			}
			long totalTiempo = System.currentTimeMillis() - tiempoInicio;
			System.out.println(totalTiempo+ " ms");
			
		}
	}
}
