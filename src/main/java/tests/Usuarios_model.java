/*
 * Maps the Usuarios table for the test programs, annotates two columns, and passes the same table
 * name to Model's constructor.
 */
package tests;

import co.com.pritarel.daohandler2.annotations.Field;
import co.com.pritarel.daohandler2.annotations.Table;
import co.com.pritarel.daohandler2.models.Model;

@Table(name = "Usuarios")
public class Usuarios_model extends Model{
	
	
	@Field(name = "cod_persona")
	private String cod_persona;
	
	
	@Field(name = "usuario")
	private String usuario;
	
	
	public Usuarios_model() {
		super("Usuarios");
		
	}
	
}
