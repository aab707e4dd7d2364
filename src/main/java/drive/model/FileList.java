package drive.model;

import B2.g_2;
import B2.n_2;

import app.json2.b_2;

import java.util.List;

/**
 * A list of files.
 */
public final class FileList extends b_2 {

  @n_2
  private String kind;

  /**
   * The page token for the next page of files.
   * The value may be null.
   */
  @n_2
  private String nextPageToken;

  /**
   * The list of files.
   * The value may be {@code null}.
   */
  @n_2
  private List<File> files;
  
  /**
   * Whether the search process was incomplete.
   * The value may be null.
   */
  @n_2
  private Boolean incompleteSearch;

  static {
    g_2.i(File.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public List<File> getFiles() {
    return files;
  }

  @Override
  public FileList clone() {
    // Narrows the inherited clone to FileList, so callers need no cast.
    return (FileList) super.clone();
  }

  @Override
  public FileList d(String fieldName, Object value) {
    // Narrows the return of d in the same way, so chained calls keep the FileList type.
    return (FileList) super.d(fieldName, value);
  }

}
