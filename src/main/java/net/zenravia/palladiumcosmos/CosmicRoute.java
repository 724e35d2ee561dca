package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Routes the warp drive around planet collision spheres, server-side and pure.
 *
 * <p>When the straight shot is blocked, candidate fly-to points are sampled on a horizontal
 * ring around each nearby body, and the shortest clear chord-walk is kept (Dijkstra over a
 * visibility graph). The result is a list of fly-to waypoints; the destination itself is never
 * inflated, so the autopilot's per-waypoint advance still flies each leg to its exact point.</p>
 */
final class CosmicRoute {

	/** A sphere the rider must not fly through. */
	record Obstacle(Vec3 center, double radius) {
	}

	/** Cap on the planets considered per route, nearest the route line first. */
	private static final int MAX_RELEVANT = 24;
	/** Candidate fly-to points sampled on each obstacle's ring. */
	private static final int RING = 12;
	/** How far the ring sits from centre, as a fraction of the padded radius (outside the sphere). */
	private static final double RING_SCALE = 1.2;

	private CosmicRoute() {
	}

	/**
	 * Plans a fly-to path from {@code from} to {@code to} round {@code obstacles}. The obstacles
	 * must already be padded and exclude anything the rider is inside. Returns the single
	 * destination when the straight path is clear or no path is found, else the routed waypoints
	 * ending at {@code to}.
	 */
	static List<Vec3> plan(Vec3 from, Vec3 to, List<Obstacle> obstacles) {
		if (clear(from, to, obstacles))
			return List.of(to);

		// The planets closest to the path come first.
		Vec3 direction = to.m_82546_(from);
		List<Obstacle> relevant = obstacles.stream()
				.sorted(Comparator.comparingDouble(o -> distanceToSegment(o.center(), from, direction) - o.radius()))
				.limit(MAX_RELEVANT)
				.toList();

		// Graph nodes: the start, the destination, and a ring of candidates around each planet.
		List<Vec3> points = new ArrayList<>();
		points.add(from);
		points.add(to);
		for (Obstacle obstacle : relevant) {
			double r = obstacle.radius() * RING_SCALE;
			for (int i = 0; i < RING; i++) {
				double angle = i * Math.PI * 2.0 / RING;
				// Candidates lie on a flat ring at the obstacle's height; routes only bend
				// sideways, never over or under.
				Vec3 candidate = obstacle.center().m_82520_(Math.cos(angle) * r, 0, Math.sin(angle) * r);
				// Candidates inside another planet are dropped.
				if (clear(candidate, candidate, obstacles))
					points.add(candidate);
			}
		}

		int n = points.size();
		double[] dist = new double[n];
		int[] previous = new int[n];
		boolean[] done = new boolean[n];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		Arrays.fill(previous, -1);
		dist[0] = 0;

		for (int step = 0; step < n; step++) {
			int u = -1;
			for (int i = 0; i < n; i++)
				if (!done[i] && (u < 0 || dist[i] < dist[u]))
					u = i;
			// The search stops once the destination (index 1) is settled or nothing else is
			// reachable.
			if (u < 0 || dist[u] == Double.POSITIVE_INFINITY || u == 1)
				break;
			done[u] = true;
			for (int v = 0; v < n; v++) {
				if (done[v])
					continue;
				double leg = dist[u] + points.get(u).m_82554_(points.get(v));
				// Visibility is checked against all obstacles, not only the relevant ones, so no
				// leg crosses an unranked sphere.
				if (leg >= dist[v] || !clear(points.get(u), points.get(v), obstacles))
					continue;
				dist[v] = leg;
				previous[v] = u;
			}
		}

		// Index 1 is the destination; an unreached one falls back to the straight line.
		if (previous[1] < 0)
			return List.of(to);
		List<Vec3> route = new ArrayList<>();
		// The path is rebuilt backward from the destination, and the start (index 0) is left out,
		// so the first entry is the first point to fly to.
		for (int i = 1; i != 0; i = previous[i])
			route.add(0, points.get(i));
		return route;
	}

	/** True when the straight chord {@code a} to {@code b} stays outside every obstacle. */
	static boolean clear(Vec3 a, Vec3 b, List<Obstacle> obstacles) {
		Vec3 chord = b.m_82546_(a);
		double length = chord.m_82556_();
		for (Obstacle o : obstacles) {
			// t is clamped to [0, 1] so the nearest point stays on the segment, not the infinite
			// line.
			double t = length < 1.0E-9 ? 0.0
					: Math.max(0.0, Math.min(1.0, o.center().m_82546_(a).m_82526_(chord) / length));
			Vec3 nearest = a.m_82549_(chord.m_82490_(t));
			// The 0.01 slack lets a chord grazing the sphere surface, such as ring-to-ring legs,
			// count as clear.
			if (nearest.m_82557_(o.center()) < o.radius() * o.radius() - 0.01)
				return false;
		}
		return true;
	}

	/** Distance from {@code point} to the finite segment starting at {@code start} with {@code direction}. */
	private static double distanceToSegment(Vec3 point, Vec3 start, Vec3 direction) {
		double length = direction.m_82556_();
		double t = length < 1.0E-9 ? 0.0
				: Math.max(0.0, Math.min(1.0, point.m_82546_(start).m_82526_(direction) / length));
		return start.m_82549_(direction.m_82490_(t)).m_82554_(point);
	}
}
