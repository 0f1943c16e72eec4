package com.seldarex.paint.painter;

import com.seldarex.paint.stroke.Stroke;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An ordered list of strokes where the first `grid` entries are paper strokes. The rest are user
 * strokes, oldest first.
 */
public class Painting {
	
	private LinkedList<Stroke> strokes = new LinkedList<Stroke>();
	private String tab = "";
	private int width = 0;
	private int height = 0;
	private int grid = 0;
	private PaperStyle gridType = PaperStyle.Lined;
	
	/*
	 * Create a painting with a width, height, and paper style.
	 */
	public Painting(int width, int height, PaperStyle paperStyle) {
		this.width = width;
		this.height = height;
		this.gridType = paperStyle;
	}
	
	/*
	 * Save a stroke to the painting.
	 */
	public void saveStroke(Stroke stroke) {
		strokes.add(stroke);
	}
	
	/*
	 * Remove a stroke from the painting.
	 */
	public void removeStroke(Stroke stroke) {
		// This removes only the first equal element and does nothing if none is found.
		strokes.remove(stroke);
	}
	
	/*
	 * Add a stroke to the painting.
	 */
	public void addStroke(Stroke stroke) {
		strokes.add(stroke);
	}
	
	/*
	 * Save a grid stroke to the painting.
	 */
	public void saveStrokeGrid(Stroke stroke) {
		// Paper goes to the front, so it is drawn under user strokes and removeGrid can strip it
		// from the front.
		strokes.addFirst(stroke);
		
		// increase the grid count
		incrementGrid();
	}
	
	/*
	 * Increase grid count.
	 */
	private void incrementGrid() {
		grid++;
	}

	/*
	 * Remove the grid from the painting.
	 */
	public void removeGrid() {
		// The list must hold at least `grid` strokes, otherwise removeFirst throws.
		for (int i = 0; i < grid; i++) {
			strokes.removeFirst();
		}
		
		grid = 0;
	}
	
	/**
	 * Method to return an SVG document.
	 * 
	 * @return SVGDocument
	 */
	public String getSVGDocument() {
		// A local copy, so counting down leaves the field intact.
		int localGrid = grid;

		StringBuilder svgDocument = new StringBuilder();
		svgDocument.append("<?xml version=\"1.0\" standalone=\"no\"?>\n" + 
				"<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" " +
				"\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n")
		  .append("<svg ")
		      .append("grid=\"").append(gridType).append("\" ")
		      .append("width=\"").append(getWidth()).append("px\" ")
		      .append("height=\"").append(getHeight()).append("px\" ")
		      .append("xmlns=\"http://www.w3.org/2000/svg\">\n")
		   .append("<title>MaplePaint document - Compatible with Firefox</title>\n")
		   .append("\n\n\n\n");

		Iterator<Stroke> i = strokes.iterator();
		
		// build the document body
		while (i.hasNext()) {
			Stroke strokeSVG = i.next();
			
			// skip the grid strokes at the start of the painting
			if (localGrid <= 0) {
				strokeSVG.getSVG(svgDocument);
			} else {
				localGrid--;
			}
		}
		
		// add the document closing tag
		svgDocument.append("</svg>");

		return svgDocument.toString();
	}
	
	/*
	 * Return the strokes.
	 * 
	 * @return strokes
	 */
	public List<Stroke> getStrokes() {
		// This is the live list. Edits through it do not adjust the grid count.
		return strokes;
	}
	
	/*
	 * Return the width.
	 * 
	 * @return width
	 */
	public int getWidth() {
		return width;
	}
	
	/*
	 * Set the width.
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getGrid() {
		return grid;
	}
	
	public PaperStyle getGridType() {
		return gridType;
	}
	
	public void setGridType(PaperStyle gridType) {
		this.gridType = gridType;
	}
	
	public String getTab() {
		return tab;
	}
	
	public void setTab(String tab) {
		this.tab = tab;
	}
	
	/**
	 * Names are written into saved SVG files as the grid attribute.
	 */
	public static enum PaperStyle {
		Plain, Lined, Ruled, Graph
	}
}
