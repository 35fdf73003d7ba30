package com.norronex.activity.common.resident.model;

/**
 * Checked exception thrown when the server grants neither project nor grid codes, so it reaches
 * subscribers through the stream's error path.
 */
public class NoPrivilegesException extends Exception {
  /**
   * Constructs a new exception with the specified detail message.  The
   * cause is not initialized, and may subsequently be initialized by
   * a call to {@link #initCause}.
   *
   * @param message the detail message. The detail message is saved for
   *                later retrieval by the {@link #getMessage()} method.
   */
  public NoPrivilegesException(String message) {
    super(message);
  }
  private static final long serialVersionUID = 6729129185087557602L;

}
