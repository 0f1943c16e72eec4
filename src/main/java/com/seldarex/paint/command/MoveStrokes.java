package com.seldarex.paint.command;

import com.seldarex.paint.painter.Easel;
import com.seldarex.paint.painter.Painting;
import com.seldarex.paint.stroke.Stroke;

import java.util.LinkedList;
import java.util.List;

/**
 * Move strokes (using Select tool).
 * <p>
 * This command uses the following attributes:
 * <ul><li>easel = where strokes will be moved from</li>
 *     <li>deleted = List of strokes to delete</li>
 *     <li>moved = List of strokes to add</li>
 *     <li>x1, y1 = location where strokes are moved to</li>
 * </p>
 */
public class MoveStrokes extends CommandBasic implements Command {

  private Easel easel = null;
  private Painting painting = null;
  private List<Stroke> deleted = new LinkedList<Stroke>();
  private List<Stroke> moved = new LinkedList<Stroke>();
  private float x1 = 0;
  private float y1 = 0;
  
  public MoveStrokes(Easel easel) {
    this.easel = easel;
    this.painting = easel.getCurrentPainting();
  }
  
  public void setMoveLocation(float x1, float y1) {
    this.x1 = x1;
    this.y1 = y1;
  }
  
  public void execute() {
    if(easel.getPainter().usingEraser()) {
      removeFromPainting();
    } else {
      // Move all strokes to the specified location
      for(Stroke stroke: moved) {
        stroke.offset(easel.normalX(x1), easel.normalY(y1));
        painting.addStroke(stroke);
      }
    }
    easel.refreshPainting();
  }

  public void undo() {
    // First, remove all moved strokes from Easel
    for(Stroke stroke: moved) {
      painting.removeStroke(stroke);  
    }
    // Then, add back stroke in old location
    for(Stroke stroke: deleted) {
      painting.addStroke(stroke);  
    }
  }
  
  public void redo() {
    // First, remove old strokes from Easel
    for(Stroke stroke: deleted) {
      painting.removeStroke(stroke);  
    }
    // Add new strokes
    for(Stroke stroke: moved) {
      painting.addStroke(stroke);
    }
  }
  
  public boolean isValid() {
    return (deleted != null && deleted.size() > 0);
  }
  
  /**
   * Save stroke that will be removed.
   */
  public void setRemoveStroke(Stroke stroke) {
    deleted.add(stroke);
  }

  /**
   * Add new stroke for moved location.
   */
  public void addMovedStroke(Stroke stroke) {
    moved.add(stroke);
  }
  
  /**
   * Remove deleted strokes from Easel.
   */
  public void removeFromPainting() {
    for(Stroke stroke: deleted) {
      painting.removeStroke(stroke);  
    }
  }
  
  /**
   * Get list of moved strokes.
   */
  public List<Stroke> getMoved() {
    return moved;
  }
  
}
