/*
 * Inserts one row into TipoTransportes through a generic Model built from the table name alone,
 * filling text, date and boolean columns, and prints the int that insert returns.
 */
package tests;

import co.com.pritarel.daohandler2.conn.DAOUtil;
import co.com.pritarel.daohandler2.models.Model;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

public class Insert {
	
	public static void main(String[] args) throws Exception {
		DAOUtil.DEBUG_CONFIG = new Insert().getClass();
		Model model = new Model("TipoTransportes");
		Map<String, Object>fields=new HashMap<String, Object>();
		fields.put("Codigo", "111");
		fields.put("Descripcion", "2222");
		fields.put("InformacionComplementaria", "111111");
		// Both date columns get the current instant converted to java.sql.Date.
		fields.put("FechaCreacion", new Date(new java.util.Date().getTime()));
		fields.put("FechaUltimaModificacion", new Date(new java.util.Date().getTime()));
		fields.put("Habilitado", true);
		
		int r=model.insert(fields,true,"Id","Id");
		System.out.println("Insert r: "+r);
	}
}
