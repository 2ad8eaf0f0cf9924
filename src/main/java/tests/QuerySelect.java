/*
 * Runs a raw parameterised select through the Usuarios model's query_select once, printing each
 * row's three columns, the elapsed milliseconds and then "Done".
 */
package tests;

import co.com.pritarel.daohandler2.conn.DAOUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuerySelect {
	
	public static void main(String[] args) throws Exception {
		DAOUtil.DEBUG_CONFIG = new Insert().getClass();
		
		
		for(int i=0; i<1; i++) {
			long tiempoInicio = System.currentTimeMillis();
			
			Usuarios_model usm =new Usuarios_model();
			
			// Parameters are keyed by position: key 1 pairs with the single ? in the query below
			// and supplies "testuser" for usuario.
			Map<Integer, Object>params=new HashMap<Integer, Object>();
			params.put(1, "testuser");
			
			String query="select cod_persona, nom_persona, cod_perfil from usuarios where usuario=?";
			List<Map<String, Object>>res = usm.query_select(query,params);
			for(Map<String, Object> obj:res) 
			{
				System.out.print(obj.get("cod_persona")+"\t"+obj.get("nom_persona")+"\t"+obj.get("cod_perfil")+"\n");
			}
			long totalTiempo = System.currentTimeMillis() - tiempoInicio;
			System.out.println(totalTiempo+ " ms");
			
		}
		System.out.println("Done");
	}
}
