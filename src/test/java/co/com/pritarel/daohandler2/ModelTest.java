/*
 * Exercises Model and ModelCached on the Usuarios and TipoTransportes tables through insert,
 * update, delete, get, raw queries and a stored procedure. Each test writes rows under its own
 * cod_persona prefix or usuario value and filters its reads on them, so rows left by other tests
 * don't change its counts. The static DAOUtil.DEBUG_CONFIG is shared state across the class: it is
 * set before every test and cleared by one.
 */
package co.com.pritarel.daohandler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import co.com.pritarel.daohandler2.conn.DAOUtil;
import co.com.pritarel.daohandler2.conn.PoolDataSource;
import co.com.pritarel.daohandler2.models.Field_cond;
import co.com.pritarel.daohandler2.models.Model;
import co.com.pritarel.daohandler2.models.ModelCached;

import java.lang.reflect.Field;
import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

//!Cada trabajo de la libreria como lo usan los demos: bundle tests.config_daohandler, pool, stand-in de SQL Server
public class ModelTest {

  private final Model usuarios = new Model("Usuarios");

  @Before
  public void configDemos() {
    // DEBUG_CONFIG is static. Setting it before every test undoes the null that
    // applicationBundleConnectsDirectly leaves, whatever order the tests run in.
    DAOUtil.DEBUG_CONFIG = ModelTest.class;
  }

  private int usuario(String cod_persona, String usuario, int cod_perfil) throws Exception {
    // Keys are the 1-based positions of the question marks, and for upd-1 the name becomes Nombre
    // upd-1. Returns the affected row count, which is 1 here.
    return usuarios.query_executeUpdate("insert into Usuarios (cod_persona, nom_persona, cod_perfil, usuario) values (?, ?, ?, ?)",
        Map.of(1, cod_persona, 2, "Nombre " + cod_persona, 3, cod_perfil, 4, usuario));
  }

  private Object perfil(Model model, String cod_persona) throws Exception {
    // Takes cod_perfil from the first row. If no row matches, get(0) throws instead of returning
    // null.
    return model.get(List.of("cod_perfil"), Map.of("cod_persona", cod_persona)).get(0).get("cod_perfil");
  }

  private Map<String, Object> transporte(String codigo) {
    return Map.of("Codigo", codigo, "Descripcion", "Demo", "FechaCreacion", new Date(0), "Habilitado", true);
  }

  @Test
  public void insertReturnsNewIdentityOrRowCount() throws Exception {
    Model model = new Model("TipoTransportes");
    // With true and Id given as the key column, insert returns the generated identity rather than
    // a row count, so two inserts give different ids.
    int id1 = model.insert(transporte("ins-1"), true, "Id", "Id");
    int id2 = model.insert(transporte("ins-2"), true, "Id", "Id");
    assertNotEquals(id1, id2);
    assertEquals(List.of(Map.of("Codigo", "ins-2")), model.get(List.of("Codigo"), Map.of("Id", id2)));

    assertEquals(1, model.insert(transporte("ins-3")));
    assertEquals(1, model.get(List.of("Id"), Map.of("Codigo", "ins-3")).size());

    //!Un campo cuyo nombre esta contenido en el de un autoincrementable si se inserta
    model.insert(transporte("ins-4"), false, null, "Id, CodigoInterno");
    assertEquals(1, model.get(List.of("Id"), Map.of("Codigo", "ins-4")).size());
  }

  @Test
  public void updateSetsFieldsOnRawWhere() throws Exception {
    usuario("upd-1", "upd", 1);
    usuario("upd-2", "upd", 1);
    // Values bind to the raw WHERE by position. Only upd-1 matches both cod_persona and usuario,
    // so one row changes and upd-2 keeps cod_perfil 1.
    assertEquals(1, usuarios.update(Map.of("cod_perfil", 10, "nom_persona", "Nuevo"), "cod_persona= ? AND usuario= ?",
        Map.of(1, "upd-1", 2, "upd")));
    assertEquals(List.of(Map.of("cod_perfil", 10, "nom_persona", "Nuevo")),
        usuarios.get(List.of("cod_perfil", "nom_persona"), Map.of("cod_persona", "upd-1")));
    assertEquals(1, perfil(usuarios, "upd-2"));
  }

  @Test
  public void deleteByFields() throws Exception {
    usuario("del-1", "del", 1);
    usuario("del-2", "del", 1);
    // Both fields must match, so only del-1 is removed and del-2 remains the one row for usuario
    // del.
    assertEquals(1, usuarios.delete(Map.of("cod_persona", "del-1", "usuario", "del")));
    assertEquals(List.of(Map.of("cod_persona", "del-2")), usuarios.get(List.of("cod_persona"), Map.of("usuario", "del")));
  }

  @Test
  public void getReadsChosenColumnsByEquality() throws Exception {
    // No test here inserts this row, so the assertion relies on the database already holding
    // testuser with cod_perfil 1.
    assertEquals(List.of(Map.of("cod_persona", "12345", "nom_persona", "Test User")),
        usuarios.get(List.of("cod_persona", "nom_persona"), Map.of("usuario", "testuser", "cod_perfil", 1)));
  }

  @Test
  public void pagedGetReturnsRangeInOrderThenCount() throws Exception {
    usuario("pag-3", "pagina", 1);
    usuario("pag-1", "pagina", 1);
    usuario("pag-4", "pagina", 5);
    usuario("pag-2", "pagina", 2);
    List<Field_cond> fields_cond = List.of(new Field_cond("usuario", "=", "pagina"), new Field_cond("cod_perfil", "<", 3));
    // The rows are inserted out of order, so the result order can only come from the order-by
    // list. The conditions keep pag-1, pag-2 and pag-3, dropping pag-4 with cod_perfil 5. Range 2
    // to 4 returns the second and third of these, followed by a map whose add_data_nro_regs counts
    // all 3 matches.
    assertEquals(List.of(Map.of("cod_persona", "pag-2"), Map.of("cod_persona", "pag-3"), Map.of("add_data_nro_regs", 3)),
        usuarios.get(List.of("cod_persona"), fields_cond, 2, 4, List.of("cod_persona")));
  }

  @Test
  public void rawQueries() throws Exception {
    assertEquals(1, usuario("raw-1", "raw", 7));
    assertEquals(List.of(Map.of("cod_perfil", 7)),
        usuarios.query_select("select cod_perfil from usuarios where cod_persona=?", Map.of(1, "raw-1")));
  }

  @Test
  public void storedProcedure() throws Exception {
    // Values 2 and 3 fill the procedure's two arguments, and the test expects one row with
    // Resultado 5.
    assertEquals(List.of(Map.of("Resultado", 5)), usuarios.query_select("exec spPrueba ?, ?", Map.of(1, 2, 2, 3)));
  }

  @Test
  public void modelCachedServesRepeatedGetsUntilChangedThroughIt() throws Exception {
    usuario("cache-1", "cache", 1);
    ModelCached cached = new ModelCached("Usuarios");
    assertEquals(1, perfil(cached, "cache-1"));

    usuarios.update(Map.of("cod_perfil", 2), "cod_persona= ?", Map.of(1, "cache-1"));
    assertEquals(1, perfil(cached, "cache-1"));
    cached.insert(Map.of("cod_persona", "cache-2", "usuario", "cache"));
    // A write through the cached model makes the next get read again, even though that write
    // inserted a different row. The plain Model update before it was not seen.
    assertEquals(2, perfil(cached, "cache-1"));

    usuarios.update(Map.of("cod_perfil", 3), "cod_persona= ?", Map.of(1, "cache-1"));
    cached.delete(Map.of("cod_persona", "cache-2"));
    assertEquals(3, perfil(cached, "cache-1"));

    usuarios.update(Map.of("cod_perfil", 4), "cod_persona= ?", Map.of(1, "cache-1"));
    cached.update(Map.of("nom_persona", "Otro"), "cod_persona= ?", Map.of(1, "cache-1"));
    assertEquals(4, perfil(cached, "cache-1"));

    //!Otras columnas u otros campos de condicion con los mismos valores no comparten la cache
    assertEquals(List.of(Map.of("nom_persona", "Otro")), cached.get(List.of("nom_persona"), Map.of("cod_persona", "cache-1")));
    // No row has usuario cache-1, so this returns empty even though the same value is cached under
    // cod_persona.
    assertEquals(List.of(), cached.get(List.of("cod_perfil"), Map.of("usuario", "cache-1")));
  }

  @Test
  public void modelCachedResetsAfterTimeMinResetMapdb() throws Exception {
    usuario("fresh-1", "fresh", 1);
    ModelCached cached = new ModelCached("Usuarios");
    // With zero minutes every get reads again, so the plain update below is seen at once.
    cached.TIME_MIN_RESET_MAPDB = 0;
    assertEquals(1, perfil(cached, "fresh-1"));
    usuarios.update(Map.of("cod_perfil", 2), "cod_persona= ?", Map.of(1, "fresh-1"));
    assertEquals(2, perfil(cached, "fresh-1"));

    //!Pasados 61 minutos con TIME_MIN_RESET_MAPDB = 60 tambien lee de nuevo
    cached.TIME_MIN_RESET_MAPDB = 60;
    assertEquals(2, perfil(cached, "fresh-1"));
    usuarios.update(Map.of("cod_perfil", 3), "cod_persona= ?", Map.of(1, "fresh-1"));
    // The last-reset time is a private static Date, so it is set by reflection with a null target.
    // Without backdating it, this get would still return the cached 2.
    Field last_reset = ModelCached.class.getDeclaredField("LAST_TIME_RESETED_MAPDB");
    last_reset.setAccessible(true);
    last_reset.set(null, new java.util.Date(System.currentTimeMillis() - 61 * 60 * 1000));
    assertEquals(3, perfil(cached, "fresh-1"));
  }

  @Test
  public void applicationBundleConnectsDirectly() throws Exception {
    // With DEBUG_CONFIG cleared, the insert and read must still succeed, yet no pooled data source
    // may exist afterwards.
    DAOUtil.DEBUG_CONFIG = null;
    assertEquals(1, usuario("app-1", "app", 1));
    assertEquals(1, perfil(usuarios, "app-1"));
    assertNull(PoolDataSource.getBasicDataSource());
  }
}
