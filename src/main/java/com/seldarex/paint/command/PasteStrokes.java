/*
 * Pastes offset copies of the easel clipboard into the current painting and keeps those copies.
 * Undo and redo then remove and re-add exactly the stroke objects that were pasted.
 */
package com.seldarex.paint.command;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Stroke;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements paste operation.
 */
public class PasteStrokes extends CommandBasic implements Command {
  
  private Easel easel = null;
  private Painting painting = null;
  private List<Stroke> pastedClipboard = new LinkedList<Stroke>();
  private float x1 = 0;
  private float y1 = 0;
  private boolean isValid = false;
  
  public PasteStrokes(Easel easel, float x1, float y1) {
    this.easel = easel;
    this.x1 = x1;
    this.y1 = y1;
    // Validity is decided once, from the clipboard at construction; a null or empty clipboard
    // makes the paste invalid.
    this.isValid = (easel.getClipboard() != null &&
        easel.getClipboard().size() > 0);
  }
  
  public void execute() {
    // The target painting is captured at execute, so undo and redo act on it even if another
    // painting is current later.
    painting = easel.getCurrentPainting();
    for(Stroke stroke: easel.getClipboard()) {
      stroke = stroke.getCopy();
      stroke.offset(easel.normalX(x1), easel.normalY(y1));
      easel.getCurrentPainting().saveStroke(stroke);
      pastedClipboard.add(stroke);
    }
    easel.refreshPainting();
  }

  public void undo() {
    for(Stroke stroke: pastedClipboard) {
      painting.removeStroke(stroke);
    }
    easel.refreshPainting();
  }

  public void redo() {
    for(Stroke stroke: pastedClipboard) {
      painting.addStroke(stroke);
    }
    easel.refreshPainting();
  }
  
  public boolean isValid() {
    return isValid;
  }
  
}
