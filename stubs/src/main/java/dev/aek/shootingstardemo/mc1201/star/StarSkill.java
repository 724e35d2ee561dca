// Stand-in for Shooting Star's StarSkill: only what palladiumcosmos uses, with plain behaviour.
package dev.aek.shootingstardemo.mc1201.star;

/** The skills the star engine can cast. */
public enum StarSkill {
    THE_SHOOTING_STAR
}
