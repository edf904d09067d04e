package o;

/** What a Requirement is checked against. */
public interface RequirementTarget {
}
