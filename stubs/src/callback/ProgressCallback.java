// Stands in for the upload progress listener of a renamed copy of the OkGo HTTP wrapper.
package callback;

import model.TransferProgress;

public interface ProgressCallback {
    void onProgress(TransferProgress progress);
}
