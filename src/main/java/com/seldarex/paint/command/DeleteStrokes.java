/*
 * Removes a fixed list of strokes from the painting that was current at construction and adds the
 * same objects back on undo; redo repeats the removal.
 */
package com.seldarex.paint.command;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Stroke;

import java.util.List;

/**
 * Delete list of strokes.
 */
public class DeleteStrokes extends CommandBasic implements Command {

  private Painting painting = null;
  private List<Stroke> deleted = null;
  
  public DeleteStrokes(Easel easel, List<Stroke> deleted) {
    this.painting = easel.getCurrentPainting();
    this.deleted = deleted;
  }
  
  public void execute() {
    for(Stroke stroke: deleted) {
      painting.removeStroke(stroke);
    }
  }

  public void undo() {
    for(Stroke stroke: deleted) {
      painting.addStroke(stroke);
    }
  }
  
  public void redo() {
    execute();
  }
  
  /**
   * A null or empty list is reported invalid, since there is nothing to remove.
   */
  public boolean isValid() {
    return (deleted != null && deleted.size() > 0);
  }
  
}
