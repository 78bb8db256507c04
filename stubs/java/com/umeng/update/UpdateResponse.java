/* Stand-in for the update service's answer (an app-store update service, not served by any registry). */
package com.umeng.update;

public class UpdateResponse {
}
