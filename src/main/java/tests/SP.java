/*
 * Calls the stored procedure spPrueba through query_select with the positional arguments 2 and 3.
 * It prints the Resultado column of each returned row and the milliseconds for each call, repeated
 * 100,000,000 times.
 */
package tests;

import co.com.pritarel.daohandler2.conn.DAOUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SP {
	
	public static void main(String[] args) throws Exception {
		DAOUtil.DEBUG_CONFIG = new SP().getClass();
		
		// Each pass builds a fresh model and parameter map, so the timings include that setup.
		for(int i=0; i<100_000_000; i++) {
			long tiempoInicio = System.currentTimeMillis();
			
			Usuarios_model usm =new Usuarios_model();
			
			Map<Integer, Object>params=new HashMap<Integer, Object>();
			params.put(1, 2);
			params.put(2, 3);
			String query="exec spPrueba ?, ?";
			
			List<Map<String, Object>>res = usm.query_select(query,params);
			for(Map<String, Object> obj:res) 
			{
				System.out.print(obj.get("Resultado")+" -- ");
			}
			long totalTiempo = System.currentTimeMillis() - tiempoInicio;
			System.out.println(totalTiempo+ " ms");
			
		}
	}
}
