package com.seldarex.paint.command;

/**
 * Generic interface to all command (do/undo) objects.
 */
public interface Command {

  /**
   * Executes this Command.
   */
  public void execute();

  /**
   * Undoes this Command.
   */
  public void undo();

  /**
   * Redoes this Command.
   */
  public void redo();
  
  /**
   * Determine if command should be executed.
   */
  public boolean isValid();
  
}
