package app.profile.index;

import java.util.List;
import java.util.Objects;

import io.reactivex.Single;

/**
 * The ground control index as the about screen and the crash report show it: one entry per item,
 * a title (text or string resource) and its value.
 */
public interface ItemIndexSource {

  Single<List<IndexEntry>> getAll();

  final class IndexEntry {
    private final String name;
    private final Integer nameResId;
    private final String hash;

    private IndexEntry(String name, Integer nameResId, String hash) {
      this.name = name;
      this.nameResId = nameResId;
      this.hash = hash;
    }

    public static Builder builder() {
      return new Builder();
    }

    public String getName() {
      return name;
    }

    public Integer getNameResId() {
      return nameResId;
    }

    public String getHash() {
      return hash;
    }

    @Override
    public boolean equals(Object other) {
      if (!(other instanceof IndexEntry)) {
        return false;
      }
      IndexEntry entry = (IndexEntry) other;
      return Objects.equals(name, entry.name) && Objects.equals(nameResId, entry.nameResId) && Objects.equals(hash, entry.hash);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, nameResId, hash);
    }

    public static final class Builder {
      private String name;
      // A negative resource id: the entry shows its name, unless a title resource is set.
      private Integer nameResId = -1;
      private String hash;

      public Builder setTitle(String title) {
        this.name = title;
        return this;
      }

      public Builder setTitleRes(int titleRes) {
        this.nameResId = titleRes;
        return this;
      }

      public Builder setValue(String value) {
        this.hash = value;
        return this;
      }

      public IndexEntry build() {
        return new IndexEntry(name, nameResId, hash);
      }
    }
  }
}
