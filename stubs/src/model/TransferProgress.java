// Stands in for the transfer progress of a renamed copy of the OkGo HTTP wrapper.
package model;

public class TransferProgress {
    public long totalSize;
    public long currentSize;

    public interface Action {
        void call(TransferProgress progress);
    }

    public static void updateProgress(TransferProgress progress, long writeSize, Action action) {
        progress.currentSize += writeSize;
        action.call(progress);
    }
}
