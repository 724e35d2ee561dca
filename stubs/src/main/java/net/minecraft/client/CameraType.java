// Stand-in for Minecraft's CameraType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

/** Where the camera sits relative to the player. */
public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK;

    /** isFirstPerson */
    public boolean m_90612_() {
        return this == FIRST_PERSON;
    }
}
