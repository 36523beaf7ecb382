// Stands in for the request params of a renamed copy of the OkGo HTTP wrapper.
package model;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class HttpParams implements Serializable {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
}
