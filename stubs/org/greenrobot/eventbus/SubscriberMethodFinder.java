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
	public static final Map<Class<?>, List<SubscriberMethod>> METHOD_CACHE = new ConcurrentHashMap<>();

	public FindState prepareFindState() {
		return new FindState();
	}

	/** Adds the public @Subscribe methods of the class being scanned. */
	public void findUsingReflection(FindState findState) {
		for (Method method : findState.clazz.getDeclaredMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.isAnnotationPresent(Subscribe.class) && Modifier.isPublic(method.getModifiers()) && types.length == 1
					&& findState.checkAdd(method, types[0])) {
				findState.subscriberMethods.add(new SubscriberMethod(method, types[0]));
			}
		}
	}

	public List<SubscriberMethod> getMethods(FindState findState) {
		return new ArrayList<>(findState.subscriberMethods);
	}

	public static class FindState {
		public final List<SubscriberMethod> subscriberMethods = new ArrayList<>();
		public Class<?> clazz;
		public boolean skipSuperClasses;
		public SubscriberInfo subscriberInfo;
		private final Set<String> signatures = new HashSet<>();

		/** False for a method that a subclass already overrides. */
		public boolean checkAdd(Method method, Class<?> eventType) {
			return signatures.add(method.getName() + ">" + eventType.getName());
		}

		/** Moves on to the superclass; the platform's classes are not scanned. */
		public void moveToSuperclass() {
			clazz = skipSuperClasses ? null : clazz.getSuperclass();
			if (clazz != null && clazz.getName().matches("(java|javax|android|androidx)\\..*")) {
				clazz = null;
			}
		}
	}
}
