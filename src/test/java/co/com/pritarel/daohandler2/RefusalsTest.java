/*
 * Checks that DAOUtil and Model refuse bad SQL and null or empty arguments with a plain Exception
 * whose message contains a given fragment. The refused helper runs each call and fails the test if
 * nothing is thrown.
 */
package co.com.pritarel.daohandler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import co.com.pritarel.daohandler2.conn.DAOUtil;
import co.com.pritarel.daohandler2.models.Model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

//!Lo que la libreria rechaza antes de llegar a la base de datos
public class RefusalsTest {

  @Before
  public void configDemos() {
    // DEBUG_CONFIG is static and shared with ModelTest, so it is set before each test.
    DAOUtil.DEBUG_CONFIG = RefusalsTest.class;
  }

  private void refused(String message, Callable<?> call) {
    try {
      call.call();
      // fail throws an AssertionError, which is an Error and not an Exception, so it escapes the
      // catch below.
      fail("Se esperaba el rechazo: " + message);
    } catch (Exception e) {
      // The class must be exactly Exception. A subclass such as SQLException or
      // NullPointerException fails the test.
      assertEquals(Exception.class, e.getClass());
      assertTrue(e.getMessage(), e.getMessage().contains(message));
    }
  }

  @Test
  public void queryValidatorRefusesUnsafeSql() {
    refused("no debe ser NULL", () -> DAOUtil.executeQuery(null, null, null));
    // A query with no question marks is refused, even though it has no values to bind.
    refused("signos de interrogacion", () -> DAOUtil.executeQuery("select usuario from Usuarios", null, null));
    // Quotes are refused even when the query also has a parameter.
    refused("comillas", () -> DAOUtil.executeUpdate("update Usuarios set cod_perfil = 1 where usuario = 'x' and cod_persona = ?",
        Map.of(1, "x"), null));
    refused("asterisco", () -> DAOUtil.executeQuery("select * from Usuarios where usuario = ?", Map.of(1, "testuser"), null));
  }

  @Test
  public void modelRefusesNullOrEmptyArguments() {
    Model model = new Model("Usuarios");
    Map<String, Object> fields = Map.of("cod_perfil", 1);
    Map<Integer, Object> values = Map.of(1, "x");
    List<String> select = List.of("usuario");

    refused("insertar no debe ser NULL", () -> model.insert(null));
    refused("insertar debe tener al menos", () -> model.insert(Map.of()));

    refused("actualizar no debe ser NULL", () -> model.update(null, "cod_persona= ?", values));
    refused("actualizar debe tener al menos", () -> model.update(Map.of(), "cod_persona= ?", values));
    refused("condicion WHERE", () -> model.update(fields, null, values));
    refused("no deben ser en blanco", () -> model.update(fields, "", values));
    refused("campos de la condicion en", () -> model.update(fields, "cod_persona= ?", null));
    refused("valores de los campos", () -> model.update(fields, "cod_persona= ?", Map.of()));

    // A null or empty map gives delete the same messages as the update parameter map and the get
    // condition map.
    refused("campos de la condicion en", () -> model.delete(null));
    refused("valores de los campos", () -> model.delete(Map.of()));

    refused("campos a retornar", () -> model.get(null, Map.of("usuario", "x")));
    refused("al menos un campo", () -> model.get(List.of(), Map.of("usuario", "x")));
    refused("campos de la condicion en", () -> model.get(select, null));
    refused("valores de los campos", () -> model.get(select, Map.of()));
  }
}
