/*
 * Saves one stroke to the painting current at construction; undo removes that same stroke object
 * and redo saves it again, even if another painting has become current since.
 */
package com.seldarex.paint.command;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Stroke;

/**
 * Save stroke to current painting.
 */
public class SaveStroke extends CommandBasic implements Command {
  
  private Painting painting = null;
  private Stroke stroke = null;
  
  public SaveStroke(Easel easel, Stroke stroke) {
    this.stroke = stroke;
    this.painting = easel.getCurrentPainting();
  }
  
  public void execute() {
    painting.saveStroke(stroke);
  }

  public void undo() {
    painting.removeStroke(stroke);
  }
  
  public void redo() {
    execute();
  }
  
}
