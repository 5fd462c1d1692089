/*
 * Lets ORMLite store an enum field as an INTEGER column, with a ValueEnumHelper translating each
 * constant to its number and back. Writes pass through javaToSqlArg; reads pass through
 * resultToSqlArg and then sqlArgToJava, which falls back when no constant matches.
 */
package com.eldalin.onkioskqsr.db.ormlite;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseEnumType;
import com.j256.ormlite.support.DatabaseResults;
import com.eldalin.onkioskqsr.util.ValueEnumHelper;

import java.lang.reflect.Field;
import java.sql.SQLException;

/**
 * Persists enums as integer values mapped through a {@link ValueEnumHelper}.
 */
public class EnumIntType<E extends Enum<E>> extends BaseEnumType {

	private final ValueEnumHelper<Integer, E> helper;

	public EnumIntType(ValueEnumHelper<Integer, E> helper) {
		// Passes the helper's returned class as the single Java class this type is declared for.
		super(SqlType.INTEGER, new Class[] { helper.getReturnedClass() });
		this.helper = helper;
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
		// The raw casts let an untyped Object reach the helper's typed toValue; its result is the
		// integer written to the column.
		return ((ValueEnumHelper) helper).toValue((Enum) javaObject);
	}

	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr)
			throws SQLException {
		return defaultStr;
	}

	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results,
			int columnPos) throws SQLException {
		return results.getInt(columnPos);
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos)
			throws SQLException {
		// Integer.class.cast expects the boxed int produced by resultToSqlArg. If no constant
		// matches, the order is: the field's unknown-enum value, then null when the field allows
		// nulls, else an SQLException.
		E enumVal = helper.toEnum(Integer.class.cast(sqlArg));
		if (enumVal != null) {
			return enumVal;
		} else {
			Enum<?> unknownEnumVal = fieldType.getUnknownEnumVal();
			if (unknownEnumVal != null) {
				return unknownEnumVal;
			} else if (fieldType.isCanBeNull()) {
				return null;
			} else {
				throw new SQLException("Cannot get enum value of '" + sqlArg
						+ "' for field " + fieldType);
			}
		}
	}

	@Override
	public boolean isValidForField(Field field) {
		return false;
	}

}
