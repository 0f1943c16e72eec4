/*
 * Holds a text note whose anchor is the inherited left/top pair, with the text in a StringBuilder
 * edited one character at a time and the font size kept in the tool. Its bounds are measured from
 * the text on each call rather than stored, and the hit and selection tests use those measured
 * bounds. getSVG writes one tspan per text line.
 */
package com.seldarex.paint.stroke;

import android.graphics.Color;
import android.graphics.RectF;

import java.util.StringTokenizer;

public class Note extends StrokeBasic implements Stroke { 

	private StringBuilder text = null;
	
	public Note() {
		text = new StringBuilder();
	}
	
	/**
	 * Scales the anchor about the origin and the font size by the same factor; right and bottom
	 * stay as they are.
	 */
	private void scaleBy(float factor) {	
		setX1( getX1()*factor );
		setY1( getY1()*factor );
		tool.setTextSize( tool.getTextSize()*factor );
	}
	
	public Note getCopy() {	
		Note n = new Note();
		n.setTool( getTool().getCopy() );	
		n.setX1( getX1() );
		n.setY1( getY1() );
		n.setText( getText() );	
		return n;
	}

	/**
	 * This overwrites the size scaleBy set, using the original size, so text ends up factor times
	 * the original, not factor squared.
	 */
	public Stroke getScaledCopy(float factor) {
		Note n = getCopy(); 
		n.scaleBy(factor); 
		n.tool.setTextSize(tool.getTextSize()*factor);	
		return n;
	}

	public Stroke getUnScaledCopy(float factor, float deltaX, float deltaY) {
		Note n = getCopy();
		// With x=50, deltaX 10 and factor 2, the anchor ends at (50-10)/2 = 20 and the text size
		// halves.
		n.setX1(getX1() - deltaX);
		n.setY1(getY1() - deltaY);
		n.scaleBy(1f/factor); 	
		return n;
	}
	
	public void getSVG(StringBuilder svg) {
		// Returning delimiters yields each newline as its own token, so empty lines still add to
		// the offset.
		StringTokenizer st = new StringTokenizer( text.toString(), "\n", true );
		float lineOffset = 0;
		int color = tool.getColor();
		float textSize = tool.getTextSize();
		svg.append( "<text " ).append( "x=\"" )
			.append( getX1() ).append( "\" " ).append( "y=\"" ).
			append( getY1() ).append( "\" " ).append( "font-family=\"sans-serif\" " ).
			append( "font-size=\"" ).append( textSize ).append( "\" " ).
			append( "fill=\"rgb(" ).append( Color.red( color ) ).append( "," ).
			append( Color.green( color ) ).append( "," ).append( Color.blue(color) ).
			append( ")\">\n" );
		
		while ( st.hasMoreTokens() ) {
			String currentLine = st.nextToken();
			if ( currentLine.equals( "\n") ) {
				// "a\n\nb" at size 10 gives a tspan for "a" with dy 0 and one for "b" with dy 20.
				lineOffset += textSize;
				continue;
			}
		
			// Tabs become three spaces.
			currentLine = currentLine.replaceAll( "\n", "").replace( "\t", "   " );
			currentLine = handleSpecialCharacters( currentLine );
		
		svg.append( "<tspan x=\"" )
			.append( getX1() ).append( "\" dy=\"" )
			.append( lineOffset ).append( "\">" )
			.append( currentLine ).append( "</tspan>\n" );
		}
	
		svg.append( "</text>\n" );
	}
	

	private String handleSpecialCharacters(String str) { 
	
		return str
			.replace( "&", "&amp;" )		// Ampersand comes first so the other entities stay intact
			.replace( "\"", "&quot;" )
			.replace( "'", "&apos;" )
			.replace( "<", "&lt;" )
			.replace( ">", "&gt;" );
	}
	
	public void deleteCharacter() {

		if (text.length() > 0) {
			text.deleteCharAt(text.length() - 1); 
		}
	}
	
	public void appendText(String text) {
		this.text.append(text);
	}
	
	public void appendText(char text) {
		this.text.append(text);
	}
	
	/**
	 * The anchor is the baseline, so the box starts one text size above it, and each newline adds
	 * one text size below; "ab\ncd" at size 20 anchored at (100,50) gives top 30, bottom 70 and
	 * right 100 plus the wider line's width.
	 */
	public Rect getBounds() {	
		StringTokenizer st = new StringTokenizer( text.toString(), "\n", true);
		float lineOffset = 0;
		float maxLength = 0;
		float textSize = tool.getPaint().getTextSize();

		while ( st.hasMoreTokens() ) {	
			String currentLine = st.nextToken(); 
			if ( tool.getPaint().measureText(currentLine) > maxLength ) {	
				maxLength = tool.getPaint().measureText( currentLine );
			}
			if ( currentLine.equals( "\n" ) ) {	
				lineOffset += textSize;
			}		
		}
		return new Rect( getX1(), getY1() - textSize, 
			getX1() + maxLength, getY1() + lineOffset );
	}

	public StrokeType getType() {
		return StrokeType.NOTE;
	}

	public void offset(float deltaX, float deltaY) {
		setX1(getX1() + deltaX);
		setY1(getY1() + deltaY); 
	}

	public boolean withinSelection(float left, float top, float right, float bottom) {
		RectF selection = new RectF(left, top, right, bottom);
		return selection.contains(getBounds());
	}

	/**
	 * Overrides RectF.contains, so any point test on a note uses the measured text box.
	 */
	public boolean contains(float x, float y) {
		return clickInsideStroke(x, y);
	}

	public boolean clickInsideStroke(float x1, float y1) {
		return getBounds().contains(x1, y1);
	}

	public boolean isUnused() {
		// Text made only of whitespace counts as unused.
		return text.toString().trim().equals("");
	}

	public void setToolScale(float factor) {	
		tool.setTextSize(tool.getTextSize()*factor);
	}

	public void setText(String text) {
		// Starts a fresh builder from the string.
		this.text = new StringBuilder(text);
	}
	
	public String getText() {
		return text.toString();
	}
}
