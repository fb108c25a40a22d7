// Stand-in for the Sigmob reward info passed at close (com.sigmob.windad, not served by any registry).
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
}
