/*
 * Contract for a named source that supplies a list of strings.
 */
package com.library.common.data.model.source;

import java.util.List;

public interface StringSource {
  List<String> getItems();

  String getName();
}
