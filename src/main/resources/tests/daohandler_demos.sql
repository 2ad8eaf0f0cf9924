-- Base de datos de los demos (src/main/java/tests), corre en cada conexion: solo crea lo que falta.
CREATE TABLE IF NOT EXISTS Usuarios (
  cod_persona VARCHAR(20) PRIMARY KEY,
  nom_persona VARCHAR(100),
  cod_perfil INT,
  usuario VARCHAR(50)
) AS SELECT * FROM (VALUES
  ('12345', 'Test User', 1, 'testuser'),
  ('123456', 'Ana Perez', 2, 'aperez'),
  ('200', 'Maria Gomez', 2, 'mariag'),
  ('300', 'Carlos Ruiz', 3, 'carlosr'));

CREATE TABLE IF NOT EXISTS TipoTransportes (
  Id INT IDENTITY(1,1) PRIMARY KEY,
  Codigo VARCHAR(20),
  Descripcion VARCHAR(100),
  InformacionComplementaria VARCHAR(200),
  FechaCreacion DATETIME,
  FechaUltimaModificacion DATETIME,
  Habilitado BIT
);

CREATE ALIAS IF NOT EXISTS spPrueba AS $$
ResultSet spPrueba(Connection conn, int a, int b) throws SQLException {
  PreparedStatement ps = conn.prepareStatement("SELECT CAST(? AS INT) AS Resultado");
  ps.setInt(1, a + b);
  return ps.executeQuery();
}
$$;
