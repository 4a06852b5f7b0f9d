/*
 * Lists the database kinds the code can be set to, and toString returns each kind's label. None
 * returns an empty string and is the starting value of JdbcProperty.DATABAETYPE.
 */
package cn.ixvito.jdbc.entity;

public enum DatabaseType {

	SQLServer("SQLServer"), Oracle("Oracle"), MySql("MySql"), Sqlite("Sqlite"), Access("Access"), None("");

	private String value = "";

	private DatabaseType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

}
