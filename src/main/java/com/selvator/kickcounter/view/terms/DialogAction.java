/*
 * Chooses whether the terms dialog asks for acceptance or just informs.
 */
package com.selvator.kickcounter.view.terms;

public enum DialogAction {
  ACTION_UPDATE,
  ACTION_VIEW
}
