package jp.talveren.databasesdk;

/**
 * A filter that keeps the rows whose column equals a value. It gives the selection and its
 * arguments for {@link DatabaseAdapter#query}, so the value is always bound as a parameter.
 */
public class Criteria {

	private final String column;
	private final String value;

	public Criteria(String column, String value) {
		this.column = column;
		this.value = value;
	}

	/**
	 * @return the where clause, such as "area_type = ?"
	 */
	public String getSelection() {
		return column + " = ?";
	}

	/**
	 * @return the values bound to the selection's placeholders
	 */
	public String[] getSelectionArgs() {
		return new String[] { value };
	}
}
