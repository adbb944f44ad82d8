// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// Values by slot id; dirty flags mark what is still to be sent.
public class SynchedEntityData {
    // The last slot id of each class; a subclass goes on after its nearest superclass.
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final SyncedDataHolder entity;
    private final DataItem<?>[] itemsById;
    private boolean isDirty;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] itemsById) {
        this.entity = entity;
        this.itemsById = itemsById;
    }

    /**
     * No cap on ids here; Minecraft throws once an id passes 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> type = owner; type != null && id == 0; type = type.getSuperclass()) id = LAST_IDS.getOrDefault(type, -1) + 1;
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) { return (DataItem<T>) itemsById[accessor.id()]; }
    public <T> T get(EntityDataAccessor<T> accessor) { return item(accessor).value; }
    public boolean isDirty() { return isDirty; }

    // The holder hears of the change before the value is marked dirty.
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (Objects.equals(value, item.value)) return;
        item.value = value;
        entity.onSyncedDataUpdated(accessor);
        item.dirty = true;
        isDirty = true;
    }

    // The dirty values, which are then clean; null when nothing was dirty.
    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        List<DataValue<?>> values = new ArrayList<>();
        for (DataItem<?> item : itemsById) {
            if (item.dirty) values.add(item.value());
            item.dirty = false;
        }
        isDirty = false;
        return values;
    }

    // The values that differ from their initial ones; null when there are none.
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> values = null;
        for (DataItem<?> item : itemsById) {
            if (item.isSetToDefault()) continue;
            if (values == null) values = new ArrayList<>();
            values.add(item.value());
        }
        return values;
    }

    // Received values are taken as they are (not dirty); the holder hears of each, then of the batch.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            // No check that the value's serializer matches the slot's; Minecraft throws
            // IllegalStateException on a mismatch.
            DataItem item = itemsById[value.id()];
            item.value = value.value();
            entity.onSyncedDataUpdated(item.accessor);
        }
        entity.onSyncedDataUpdated(values);
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final List<DataItem<?>> items = new ArrayList<>();

        public Builder(SyncedDataHolder entity) { this.entity = entity; }
        public SynchedEntityData build() { return new SynchedEntityData(entity, items.toArray(new DataItem<?>[0])); }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            while (items.size() <= accessor.id()) items.add(null);
            // A second define of the same id replaces the first, and build accepts skipped ids as
            // null slots; Minecraft throws on both.
            items.set(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        private final T initialValue;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        public T getValue() { return value; }
        public boolean isDirty() { return dirty; }
        public boolean isSetToDefault() { return Objects.equals(initialValue, value); }
        DataValue<T> value() { return new DataValue<>(accessor.id(), accessor.serializer(), value); }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}
}
