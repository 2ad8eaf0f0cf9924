/*
 * Selects three columns from the Usuarios model for rows whose usuario equals "testuser" and
 * prints each row. It then repeats the same call ten times with the same list and map, timing each
 * call and the whole loop.
 */
package tests;

import co.com.pritarel.daohandler2.conn.DAOUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Get {
	
	public static void main(String[] args) throws Exception {
		DAOUtil.DEBUG_CONFIG = new Get().getClass();
		
			
		Usuarios_model usm =new Usuarios_model();
		
		List<String> campos_select = new ArrayList<String>();
		campos_select.add("cod_persona");
		campos_select.add("nom_persona");
		campos_select.add("cod_perfil");
		
		Map<String, Object> fields_cond=new HashMap<String, Object>();
		fields_cond.put("usuario", "testuser");
		
		List<Map<String, Object>>res = usm.get(campos_select,fields_cond);
		for(Map<String, Object> obj:res) 
		{
			System.out.println(obj.get("cod_persona")+"\t"+obj.get("nom_persona")+"\t"+obj.get("cod_perfil")+" -- ");
		}
		
		// The total timer starts after the first untimed call, so it covers only the ten repeated
		// calls and their printing.
		long tiempoInicio = System.currentTimeMillis();
		
	
		for(int i=0; i<10; i++) {
			long tiempoInicio2 = System.currentTimeMillis();
			res = usm.get(campos_select,fields_cond);
			for(Map<String, Object> obj:res) 
			{
				// print rather than println keeps each run's rows on one line, ahead of that run's
				// millisecond figure.
				System.out.print(obj.get("cod_persona")+"\t"+obj.get("nom_persona")+"\t"+obj.get("cod_perfil")+" -- ");
			}
			long totalTiempo2 = System.currentTimeMillis() - tiempoInicio2;
			System.out.println(totalTiempo2+ " ms");
			
		}
		long totalTiempo = System.currentTimeMillis() - tiempoInicio;
		System.out.println(totalTiempo+ " ms");
		
	}
}
