// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.animation.definitions;

import java.util.List;
import java.util.Map;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;

import org.joml.Vector3f;

public class BatAnimation {
    public static final AnimationDefinition BAT_FLYING = new AnimationDefinition(0.5F, true, Map.of(
            "right_wing", List.of(new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0F, new Vector3f(0F, 90F, 0F), new Vector3f(0F, 90F, 0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, new Vector3f(0F, -90F, 0F), new Vector3f(0F, 90F, 0F), AnimationChannel.Interpolations.CATMULLROM))),
            "body", List.of(new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0F, new Vector3f(0F, 1F, 0F), new Vector3f(0F, 1F, 0F), AnimationChannel.Interpolations.LINEAR)),
                    new AnimationChannel(AnimationChannel.Targets.SCALE))));
}
