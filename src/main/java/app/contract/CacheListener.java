/*
 * Two setters each receive a whole raw ArrayList; no error callback is declared here.
 */
package app.contract;

import java.util.ArrayList;

public interface CacheListener {

    public void setCache(ArrayList info);

    public void setBackup(ArrayList info);

}
