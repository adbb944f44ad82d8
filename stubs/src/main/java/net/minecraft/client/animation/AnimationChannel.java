// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.client.animation;

public record AnimationChannel(Target target, Keyframe... keyframes) {
    public interface Target {
    }

    /**
     * Targets and interpolations here are empty markers that compute nothing, unlike the game's,
     * which apply and blend keyframes.
     */
    public static final class Targets {
        public static final Target POSITION = new Target() {};
        public static final Target ROTATION = new Target() {};
        public static final Target SCALE = new Target() {};
    }

    public interface Interpolation {
    }

    public static final class Interpolations {
        public static final Interpolation LINEAR = new Interpolation() {};
        public static final Interpolation CATMULLROM = new Interpolation() {};
    }
}
