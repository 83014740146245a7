// Stand-in for the EventBus library: finds the @Subscribe methods of a class by reflection.
package org.greenrobot.eventbus;

import org.greenrobot.eventbus.meta.SubscriberInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriberMethodFinder {
	/** The methods found, by subscriber class. */
	public static final Map<Class<?>, List<SubscriberMethod>> a_3 = new ConcurrentHashMap<>();

	/** Starts a search. */
	public FindState c() {
		return new FindState();
	}

	/** Adds the public @Subscribe methods of the class being scanned. */
	public void a(FindState findState) {
		for (Method method : findState.e.getDeclaredMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.isAnnotationPresent(Subscribe.class) && Modifier.isPublic(method.getModifiers()) && types.length == 1
					&& findState.checkAdd(method, types[0])) {
				findState.a.add(new SubscriberMethod(method, types[0]));
			}
		}
	}

	/** The methods found by a search. */
	public List<SubscriberMethod> b(FindState findState) {
		return new ArrayList<>(findState.a);
	}

	public static class FindState {
		/** The methods found (a), the class being scanned (e), no superclasses (f), index info (g). */
		public final List<SubscriberMethod> a = new ArrayList<>();
		public Class<?> e;
		public boolean f;
		public SubscriberInfo g;
		private final Set<String> signatures = new HashSet<>();

		/** False for a method that a subclass already overrides. */
		public boolean checkAdd(Method method, Class<?> eventType) {
			return signatures.add(method.getName() + ">" + eventType.getName());
		}

		/** Moves on to the superclass; the platform's classes are not scanned. */
		public void c() {
			e = f ? null : e.getSuperclass();
			if (e != null && e.getName().matches("(java|javax|android|androidx)\\..*")) {
				e = null;
			}
		}
	}
}
