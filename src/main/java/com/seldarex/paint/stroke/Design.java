/*
 * Keeps a drawn design as an Android Path plus a list of Line segments; through StrokeBasic and
 * Rect the object is itself a RectF, and computeBounds refills it from the path after each edit.
 * Moves and scaling update the path and the segments together. SVG export walks only the segments,
 * while the bounds, the hit test and the selection test use only the path.
 */
package com.seldarex.paint.stroke;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class Design extends StrokeBasic implements Stroke {

	/**
	 * The English symbols force a dot as the decimal separator on any device locale, and the
	 * pattern keeps one fraction digit, so 12.34 prints as 12.3.
	 */
	private static DecimalFormat df = new DecimalFormat("###.#", new DecimalFormatSymbols( new Locale( "en" )));
	private Path path = null;
	private List<Line> lines = null;
	private StringBuilder linesAsString = null;
	
	/**
	 * Scales about the origin, not the design's corner: a segment starting at (10,20) with factor
	 * 2 then starts at (20,40).
	 */
	private void scaleBy(float factor) {	
		Matrix matrix = new Matrix();
		matrix.setScale(factor, factor);
		getPath().transform( matrix );
		if( lines != null ) for(Line l : lines ) {			
			l.setX1( l.getX1()*factor );
			l.setY1( l.getY1()*factor );
			l.setX2( l.getX2()*factor );
			l.setY2( l.getY2()*factor );
		}
		computeBounds();	
	}
	
	public Design getCopy() {	
		Design d = new Design();
		d.setTool(getTool().getCopy());
		d.setX1(getX1());
		d.setY1(getY1()); 
		d.setX2(getX2()); 
		d.setY2(getY2());
		// linesAsString is not duplicated; the copy gets the same builder object.
		d.setPath(new Path(path)); 
		if(lines != null) for (Line l : lines) {
			d.addLine(l.getX1(), l.getY1(), l.getX2(), l.getY2());
		}
		if(linesAsString != null) {
			d.setLinesAsString(linesAsString);
		}
		return d;
	}

	public Stroke getScaledCopy(float factor) {
		Design d = getCopy();	
		d.tool.setStrokeWidth(tool.getStrokeWidth()*factor); 
		d.scaleBy(factor);
		return d;
	}

	public Stroke getUnScaledCopy(float factor, float deltaX, float deltaY) {
		// A point at x=30 with deltaX 10 and factor 2 lands at (30-10)/2 = 10; unlike
		// getScaledCopy, the stroke width stays unchanged.
		Design d = getCopy(); 
		d.offset(-deltaX, -deltaY); 
		d.scaleBy(1f/factor); 
		return d;
	}

	public void addLine(float x1, float y1, float x2, float y2) {		
		if( lines == null ) {
			lines = new LinkedList<Line>();
		}	
		lines.add( new Line(x1, y1, x2, y2));	
		// Bounds come from the path alone, so segments added here do not widen them.
		computeBounds(); 
	}

	public void computeBounds() {
		getPath().computeBounds(this, true); 
	}

	public StrokeType getType() {
		return StrokeType.DESIGN;
	}

	public boolean isUnused() {
		return (lines == null || lines.isEmpty());	
	}

	public void offset(float deltaX, float deltaY) {
		getPath().offset( deltaX, deltaY); 
		if ( lines != null ) for ( Line l : lines ) { 
			l.offset( deltaX, deltaY ); 
		}
		computeBounds();		
	}

	public boolean withinSelection(float left, float top, float right, float bottom) {
		RectF selection = new RectF(left, top, right, bottom);
		RectF design = new RectF(); 
		getPath().computeBounds(design, false); 
		// The whole path bounding box must fit inside, and RectF.contains returns false when the
		// selection rectangle is empty.
		return selection.contains(design);
	}

	public void setToolScale(float factor) {
		tool.setStrokeWidth(tool.getStrokeWidth()*factor);	
	}

	public boolean clickInsideStroke(float x, float y) {	
		RectF bounds = new RectF();	
		getPath().computeBounds(bounds, false);	
		// Tests the bounding box, not the curve, so a click in an empty corner of a curved design
		// still hits.
		return bounds.contains(x, y);
	}

	public void getSVG(StringBuilder svg) {
		addPathToDocument(svg);
	}

	/**
	 * Each segment becomes a quadratic curve with (x1,y1) as control point and (x2,y2) as end,
	 * after one M to the first segment's start; segments (0,0)-(10,5) and (10,5)-(20,0) give "M0 0
	 * Q0,0 10,5 Q10,5 20,0". Needs at least one addLine call first.
	 */
	private void addPathToDocument(StringBuilder stringBuilder) {

		boolean firstFlag = true;

		stringBuilder.append( "<path d=\"" );
		Iterator<Line> it1 = lines.iterator();
		while ( it1.hasNext() ) {


			Line line = it1.next();
			if ( firstFlag) {
				stringBuilder.append( "M" )
					.append( decimalFormat( line.getX1() ) )
					.append( " " )
					.append( decimalFormat( line.getY1() ) );
			
				firstFlag = false;
			}		

			stringBuilder.append( " Q" )
				.append( decimalFormat( line.getX1() ) )
				.append( "," )
				.append( decimalFormat( line.getY1() ) )
				.append( " " )
				.append( decimalFormat( line.getX2() ) )
				.append( "," )
				.append( decimalFormat( line.getY2() ) )
				.append( "" );
		}
				
		int color = tool.getColor();
			
		stringBuilder.append( "\" " ) 
			.append( "stroke=\"rgb(" ).append( Color.red( color ) ).append("," ) 
			.append( Color.green(color ) ).append("," ).append( Color.blue(color ) ).append( ")\" " )
			.append( "stroke-width=\"" ).append( tool.getStrokeWidth() ).append("\" " ) 
			.append( "stroke-linecap=\"round\" stroke-linejoin=\"round\" fill=\"none\" " )
			.append( "stroke-opacity=\"" ).append( tool.getAlpha() / 255f ).append( "\" ").
			append( "/>\n");
	}

	public String decimalFormat(double value) {
		return df.format(value);
	}

	public Path getPath() {	
		if(path == null) {
			path = new Path();
		}
		return path;
	}
	
	public void setPath(Path p) {
		path = p;
		// p must be non-null; the stored bounds follow the new path at once.
		path.computeBounds(this, true);
	}

	public void setLinesAsString(StringBuilder linesAsString) {
		this.linesAsString = linesAsString;
	}
}
