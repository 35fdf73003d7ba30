package com.norderia.patrol_location.services;

/**
 * The upload service of the init without a priority: PriorityService with the beacons ranked
 * first (priority 3).
 */
public class PatrolService extends PriorityService {
}
