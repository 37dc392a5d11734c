/*
 * Builds a plain-text table with left-aligned columns: the header array and the rows share one
 * list, and toString sizes each column to its longest value before formatting each line.
 */
package com.obvoza.util;

import java.util.ArrayList;
import java.util.Collection;

public final class StringTable
{
	final String[]			headers;
	/**
	 * The header array is always the first element, followed by the rows; toString relies on this
	 * order to give the header its own format.
	 */
	final Collection<Object[]>	collection;

	private StringTable( final Collection<Object[]> collection, final String... headers )
	{
		this.headers = headers;
		// Given rows are copied into a new list, so later addRow calls do not change the caller's
		// collection.
		this.collection = new ArrayList<Object[]>();
		this.collection.add( headers );
		if ( collection != null )
		{
			this.collection.addAll( collection );
		}
	};

	/*
	 * factory methods
	 */
	public final static StringTable createTable( final String... headers )
	{
		return StringTable.createTableWithRows( new ArrayList<Object[]>(), headers );
	}

	public final static StringTable createTableWithRows( final Collection<Object[]> collection, final String... headers )
	{
		return new StringTable( collection, headers );
	}

	/*
	 * implementation
	 */
	private final String createFormat( final int[] columnLenghts )
	{
		StringBuilder formatBuilder = new StringBuilder();
		formatBuilder.append( "| " );
		for ( int i = 0; i < columnLenghts.length; i++ )
		{
			formatBuilder.append( "%-" );
			formatBuilder.append( columnLenghts[i] );
			formatBuilder.append( "s| " );
		}
		formatBuilder.append( "\n" );
		return formatBuilder.toString();
	}

	public final StringTable addRow( final Object... objects )
	{
		// A row must have exactly one value per header, because toString indexes each row by
		// column position.
		if ( objects.length != headers.length )
		{
			throw new IllegalArgumentException();
		}
		collection.add( objects );
		return this;
	}

	@Override
	public final String toString()
	{
		int[] columnLenghts = new int[headers.length];
		for ( Object[] objects : collection )
		{
			for ( int i = 0; i < columnLenghts.length; i++ )
			{
				// Null cells count as width 0; a column holding "id" and "1234" gets width 4.
				int lenght = objects[i] != null ? objects[i].toString().length() : 0;
				columnLenghts[i] = lenght > columnLenghts[i] ? lenght : columnLenghts[i];
			}
		}
		StringBuilder stringBuilder = new StringBuilder();
		final String format = createFormat( columnLenghts );
		// Each "| " becomes "||", so "| %-4s| " turns into "||%-4s||" for the header line.
		final String headerFormat = format.replaceAll( "[|][ ]", "||" );
		boolean firstRow = true;
		for ( Object[] objects : collection )
		{
			if ( firstRow )
			{
				stringBuilder.append( String.format( headerFormat, objects ) );
				firstRow = false;
			}
			else
			{
				stringBuilder.append( String.format( format, objects ) );
			}
		}
		return stringBuilder.toString();
	}

}
