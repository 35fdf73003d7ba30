/*
 * Exposes a list of ResidentTagsAllResponse.Tag items through a public field and a getter.
 */
package com.norronex.http.response;

import java.util.List;

public class ResidentTagsResponse extends Response {

    public List<ResidentTagsAllResponse.Tag> result;

    public List<ResidentTagsAllResponse.Tag> getResult() {
        return result;
    }
}
