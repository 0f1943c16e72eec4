/*
 * Rebuilds a painting's strokes from SAX callbacks over an SVG document. The root's grid attribute
 * sets the paper style, read back afterwards through getGridType. Each path not marked grid="true"
 * becomes a pencil design, saved at once to the painting given to the constructor. Each text
 * element builds a note: its tspan children add characters and newlines, and endElement saves the
 * note. The note in progress, its line count and the flag that accepts characters are shared by
 * startElement, characters and endElement, so they rely on elements arriving in document order.
 */
package com.seldarex.paint.io;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Design;
import com.seldarex.paint.stroke.Note;
import com.seldarex.paint.stroke.Stroke;
import com.seldarex.paint.tool.Pencil;
import com.seldarex.paint.tool.Text;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles reading of SVG file, converting it to the
 * painting model.
 */
public class SVGSaxHandler extends DefaultHandler {
    
  // Root element of the SVG file
  static final String SVG = "svg";
  
  // Path element holding a design
  static final String PATH = "path";
  
  // Text span element holding one line of a note
  static final String TEXT = "tspan";
  
  // Text element holding a note
  static final String NOTE = "text";  
  
  private Painting painting = null;
  /**
   * Used when the root element carries no grid attribute.
   */
  private Painting.PaperStyle gridType = Painting.PaperStyle.Ruled;
  
  private Note currentNote = null;
  private int currentNoteLines = 0;
  private boolean currentNoteAddText = false;
  
  public SVGSaxHandler(Painting currentPainting) {
    painting = currentPainting;
  }
  
  /**
   * Never load external entities referenced by the document.
   */
  public InputSource resolveEntity(String publicId, String systemId)
      throws SAXException {
    // Any external entity reference resolves to empty text instead of being read from its system
    // identifier.
    return new InputSource(new StringReader(""));
  }
  
  public void startDocument() throws SAXException {
    super.startDocument();
    Log.v("MAPLE", "start document");
  }

  public void startElement(String uri, String localName, String name,
      Attributes attributes) throws SAXException {
    super.startElement(uri, localName, name, attributes);
    
    // Element names are compared without case, so "SVG" or "Path" match too.
    if(localName.equalsIgnoreCase(SVG)) {
      if(attributes.getValue("grid")!=null) {
        gridType = findGridType(attributes.getValue("grid"));
      }
    }
    else if(localName.equalsIgnoreCase(PATH)) {
      // Paths flagged as grid lines are skipped; the paper comes only from the root's style.
      if(attributes.getValue("grid")==null ||
          !attributes.getValue("grid").equals("true")) {
        startElementDesign(attributes);
      }
    }
    else if(localName.equalsIgnoreCase(NOTE)) {
      startElementNote(attributes);
    }
    else if(localName.equalsIgnoreCase(TEXT)) {
      // The flag is set even outside a note, but characters only appends while a note is open.
      currentNoteAddText = true;
      
      // A span without dy stays on the current line, and one outside a note adds nothing.
      if(currentNote != null && attributes.getValue("dy") != null) {
        float dy = Float.parseFloat(attributes.getValue("dy"));
        addNewLines(dy);
      }
    }
  }
  
  /**
   * The value is trimmed and matched without case, so " graph " gives Graph; anything unrecognised
   * gives Ruled.
   */
  private Painting.PaperStyle findGridType(String value) {
    if(value.trim().equalsIgnoreCase("PLAIN")) {
      return Painting.PaperStyle.Plain;
    }
    else if(value.trim().equalsIgnoreCase("LINED")) {
      return Painting.PaperStyle.Lined;
    }
    else if(value.trim().equalsIgnoreCase("GRAPH")) {
      return Painting.PaperStyle.Graph;
    }
    else {
      return Painting.PaperStyle.Ruled;
    }
  
  }
  
  private void addNewLines(float dy) {
    // The line offset is dy divided by the text size and truncated, and only the lines beyond
    // those already added are appended. With size 20, dy 40 gives offset 2 and two newlines from
    // 0; a later dy 60 gives offset 3 and one more.
    int offset = (int)(dy / currentNote.getTool().getTextSize());
    int newlines = offset - currentNoteLines;
    for(int i = 0; i < newlines; i++) {
      currentNote.appendText("\n");
    }
    currentNoteLines = offset;
  }
  
  /**
   * Create new note to represent this text.
   */
  public void startElementNote(Attributes attributes) {
    // A malformed number stops setup where it fails: before currentNote is assigned, no new note
    // is built; after it, the note keeps only what was set.
    try {
      Text text = new Text();
      Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
      text.setColor(parseColor(attributes.getValue("fill")));
      text.setTypeface(typeface);
      text.setTextSize(Float.parseFloat(attributes.getValue("font-size")));
      currentNote = new Note();
      currentNote.setTool(text);
      currentNote.setX1(Float.parseFloat(attributes.getValue("x")));
      currentNote.setY1(Float.parseFloat(attributes.getValue("y")));
    } catch(NumberFormatException e) {
    }
  }
  
  /**
   * Create new design to be saved to easel, using stroke tool.
   */
  public void startElementDesign(Attributes attributes) {
    Pencil pencil;
    Stroke stroke;
    try {
      pencil = new Pencil();
      pencil.setColor(parseColor(attributes.getValue("stroke")));
      pencil.setStrokeWidth(Float.parseFloat(attributes.getValue("stroke-width")));
      // Opacity from 0 to 1 is scaled to an alpha from 0 to 255, so 0.5 gives 127.
      pencil.setAlpha((int)(255*Float.parseFloat(attributes.getValue("stroke-opacity"))));
      stroke = parseDesign(attributes.getValue("d"));
      if(stroke == null || pencil == null) {
        return;
      }
    } catch(Exception e) {
      return;
    }
    stroke.setTool(pencil);
    painting.saveStroke(stroke);
  }

  /**
   * Decode RGB color, using PSEUDO-HTML format "rgb(255, 255, 255)".
   */
  public int parseColor(String rgbcolor) throws NumberFormatException {
    int color = Color.BLACK;
    if(rgbcolor==null || rgbcolor.trim().equals("")) {
      return color;
    }
    try {
      // Strips the letters r, g, b and the parentheses, so "rgb(255, 128, 0)" becomes "255, 128,
      // 0" and splits into three fields.
      String s = rgbcolor.replaceAll("[rRgGbB()]", "");
      if(s == null) {
        return color;
      }
      String[] fields = s.trim().split("[,\\s]+");
      color = Color.rgb(
          Integer.parseInt(fields[0]),
          Integer.parseInt(fields[1]),
          Integer.parseInt(fields[2]));
    } catch(NumberFormatException e) {
      // Invalid color
    }
    return color;
  }
  
  /**
   * Decode design, written using Q format. 
   */
  public Stroke parseDesign(String d) {
    if(d==null || d.trim().equals("")) {
      return null;
    }
    Design design = new Design();
    try {
      // Splits at the first Q. For "M10 20 Q30 40 50 60", the part before gives start (10, 20) and
      // the part after gives control (30, 40) and end (50, 60).
      String[] design_moveto = d.split("[Qq]+", 2);
      
      // Strip move command letters
      design_moveto[0] = design_moveto[0].replaceAll("[Mm]+", "");
      String[] fields = design_moveto[0].split("[ ]+");
      float startX = Float.parseFloat(fields[0]);
      float startY = Float.parseFloat(fields[1]);
      design.getPath().moveTo(startX, startY);
      // A zero-length line records the start point in the design.
      design.addLine(startX, startY, startX, startY);
      design_moveto[1] = design_moveto[1].replaceAll("[Qq]+", "");
      String[] points = design_moveto[1].split("[, ]+");
      // Reads each group of four numbers as one quadratic segment; a count that is not a multiple
      // of four ends in the exception that returns null.
      for(int i = 0; i<points.length; i+=4) {
        float x1 = Float.parseFloat(points[i]);
        float y1 = Float.parseFloat(points[i+1]);
        float x2 = Float.parseFloat(points[i+2]);
        float y2 = Float.parseFloat(points[i+3]);
        design.getPath().quadTo(x1, y1, x2, y2);
        design.addLine(x1, y1, x2, y2);
      }
    } catch(ArrayIndexOutOfBoundsException e) {
      return null;
    } catch(NumberFormatException e) {
      return null;
    }
    return design;
  }
  
  public void characters(char[] ch, int start, int length)
      throws SAXException {
    super.characters(ch, start, length);
    
    // Only text inside a tspan of an open note is kept.
    if(currentNote != null && currentNoteAddText) {
      for(int i = start; i < start + length; i++) {
        currentNote.appendText(ch[i]);
      }
    }
  }

  public void endElement(String uri, String localName, String name)
      throws SAXException {
    super.endElement(uri, localName, name);
    
    try {
      if(localName.equalsIgnoreCase(TEXT)) {
        currentNoteAddText = false;
      }
      else if(localName.equalsIgnoreCase(NOTE)) {
        // The note is saved only when it closes, and the line counter is reset for the next note.
        if(currentNote != null) {
          painting.saveStroke(currentNote);
          currentNote = null;
          currentNoteLines = 0;
        }
      }
    }
    catch (Exception e) {
      Log.v("MAPLE", "Error parsing SVG element");
    }
  }

  public void endDocument() throws SAXException {
    super.endDocument();
  }
  
  public Painting.PaperStyle getGridType() {
    return gridType;
  }
  
  public void setGridType(Painting.PaperStyle gridType) {
    this.gridType = gridType;
  }
  
}
