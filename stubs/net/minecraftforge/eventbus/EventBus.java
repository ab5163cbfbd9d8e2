// Stand-in for Forge's event bus: register() finds an object's @SubscribeEvent methods, post() calls those that take
// the event's type and tells whether the event was cancelled.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EventBus {
    private final Map<Method, Object> handlers = new LinkedHashMap<>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                handlers.put(method, target);
            }
        }
    }

    /**
     * Unlike Forge, handlers still run after the event is cancelled.
     */
    public boolean post(Event event) {
        handlers.forEach((method, target) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(target, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return event.isCanceled();
    }
}
