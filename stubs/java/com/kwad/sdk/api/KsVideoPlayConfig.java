// Stand-in for the Kuaishou play options (com.kwad.sdk, not served by any registry); the project passes null.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
